/*
 * Static date helpers: a whole-day difference, an inclusive month count, and the list of yyyyMM
 * strings spanning two year-month pairs, which relies on getDiffMonth for its length. getWeekDate
 * is an instance method that maps a dashed date to Calendar's day-of-week number.
 */
package base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateUtil {
	public static long getDiffDate(Calendar start_date, Calendar end_date)
	{
		long diffMillis = end_date.getTimeInMillis() - start_date.getTimeInMillis();

		// Integer division truncates toward zero, e.g. 36 hours apart gives 1.
		return diffMillis/(24*60*60*1000);
	}

	public static String getDiffMonth(Calendar start_date, Calendar end_date)
	{
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy");
		SimpleDateFormat toFormat = new SimpleDateFormat("yyyy");

		String fromYear = fromFormat.format(start_date.getTime());
		String toYear = toFormat.format(end_date.getTime());
		int year = Integer.parseInt(toYear) - Integer.parseInt(fromYear);

		SimpleDateFormat fromMmFormat = new SimpleDateFormat("MM");
		SimpleDateFormat toMmFormat = new SimpleDateFormat("MM");

		String fromMonth = fromMmFormat.format(start_date.getTime());
		String toMonth = toMmFormat.format(end_date.getTime());
		int month = Integer.parseInt(toMonth) - Integer.parseInt(fromMonth);

		// The +1 makes the count inclusive: 2023-11 to 2024-02 gives 1*12 + (2-11) + 1 = 4. An end
		// date before the start gives zero or a negative value.
		int mon = year*12+month+1;

		return Integer.toString(mon);
	}
	
	public static String[] getPeriodYearMonth(String start_year, String start_month, String end_year, String end_month)
	{
		String[] resultIntervalDate = null;
		
		Calendar StartCal = Calendar.getInstance();
		Calendar EndCal = Calendar.getInstance();
		

		
		// Day is fixed at 1, so only the year and month decide the span; months are 1-based in
		// input and converted to Calendar's 0-based months.
		StartCal.set(Integer.parseInt(start_year),Integer.parseInt(start_month)-1,1);
		EndCal.set(Integer.parseInt(end_year),Integer.parseInt(end_month)-1,1);
		
		//구간 연-월의 계산
		int interval_month = Integer.parseInt(DateUtil.getDiffMonth(StartCal, EndCal));
		Calendar tmpCal = (Calendar)StartCal.clone();
		// Sized from the inclusive count; the example span yields 202311, 202312, 202401, 202402,
		// and a negative count throws NegativeArraySizeException.
		resultIntervalDate  = new String[interval_month];
		
		for(int i=0; i<interval_month; i++)
		{
			resultIntervalDate[i] = Integer.toString(tmpCal.get(Calendar.YEAR))+ String.format("%02d", tmpCal.get(Calendar.MONTH)+1 );
			
			tmpCal.add(Calendar.MONTH, 1);
		}
		
		return resultIntervalDate;
	}
	
	public int getWeekDate(String to_day)
	{
		// Expects "yyyy-MM-dd"; fewer parts throw ArrayIndexOutOfBoundsException.
		String[] ary_to_day = to_day.split("-");
		    
		Calendar cal = new GregorianCalendar(
		    Integer.parseInt(ary_to_day[0]),
		    Integer.parseInt(ary_to_day[1]) - 1, 
		    Integer.parseInt(ary_to_day[2])
		);
		    
		//SUN=1, MON=2, TUE=3, WED=4, THUR=5, FRI=6, SAT=7

		return cal.get(Calendar.DAY_OF_WEEK);
	}
	
}
