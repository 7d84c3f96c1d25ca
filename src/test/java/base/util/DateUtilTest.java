/*
 * Checks DateUtil's day and month differences, the year-month list across a year end, and the
 * weekday number of a date.
 */
package base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void differencesInDaysAndMonths() {
		Calendar start = new GregorianCalendar(2024, Calendar.FEBRUARY, 27);
		Calendar end = new GregorianCalendar(2025, Calendar.MARCH, 2);
		// 27 Feb 2024 to 27 Feb 2025 is 366 days since 2024 is a leap year, plus 3 days to 2 Mar
		// 2025 gives 369; the months Feb 2024 to Mar 2025 are 11 + 3 = 14.
		assertEquals(369, DateUtil.getDiffDate(start, end));
		// 시작 달과 끝 달을 모두 센다
		assertEquals("14", DateUtil.getDiffMonth(start, end));
	}

	@Test
	public void periodYearMonthRunsAcrossTheYearEnd() {
		assertArrayEquals(new String[] { "202411", "202412", "202501", "202502" }, DateUtil.getPeriodYearMonth("2024", "11", "2025", "2"));
	}

	@Test
	public void weekDateCountsFromSunday() {
		// 13 Dec 2026 falls on a Sunday, and Calendar.SUNDAY is 1.
		assertEquals(Calendar.SUNDAY, new DateUtil().getWeekDate("2026-12-13"));
	}
}
