/*
 * Checks HtmlUtil's markup builders: text escaping, year, month and day selects that preselect
 * today or a given value, radio, checkbox and select lists built from an ordered code map, hidden
 * inputs, and mapping delimited keys to titles. Assertions compare exact markup, so attribute
 * order and spacing matter.
 */
package base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.LinkedHashMap;

import org.junit.Test;

public class HtmlUtilTest {
	private final HtmlUtil html = new HtmlUtil();

	/**
	 * Insertion order fixes the id numbers; "1" and "10" check that keys are not matched by
	 * prefix, and "<b>" checks escaping of values.
	 */
	private static LinkedHashMap<String, String> codes() {
		LinkedHashMap<String, String> codes = new LinkedHashMap<String, String>();
		codes.put("1", "하나");
		codes.put("10", "열");
		codes.put("<b>", "굵게");
		return codes;
	}

	/**
	 * Counts occurrences: split with limit -1 keeps trailing empty pieces, so "x<option<option"
	 * gives 3 pieces and 2 matches.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void stringToHtmlTagEscapesTagsSpacesBreaksAndQuotes() {
		// Angle brackets and quotes become entities, a space becomes &nbsp;, and both CRLF and LF
		// become <br/>.
		assertEquals("&lt;b&gt;a&nbsp;b<br/>&quot;c&quot;<br/>", html.StringToHtmlTag("<b>a b\r\n\"c\"\n"));
		assertEquals("", html.StringToHtmlTag(null));
	}

	@Test
	public void dateSelectsPreselectTodayOrParmKey() {
		Calendar today = Calendar.getInstance();
		// An empty value preselects the current year; the id is the name prefixed with "_", and
		// the quote in the name is escaped in both attributes.
		String year = html.printYearSelect("y\"", "");
		assertTrue(year.startsWith("<select id=\"_y&quot;\" name=\"y&quot;\""));
		assertTrue(year.contains("<option value=\"" + today.get(Calendar.YEAR) + "\" selected=\"selected\">"));
		assertTrue(year.endsWith("<option value=\"1900\">1900</option><option value=\"\">Others...</option></select>"));
		assertTrue(html.printYearSelect("y", "1999").contains("<option value=\"1999\" selected=\"selected\">"));

		// In search mode a selected empty prompt comes first, followed by 2020, and the given 2000
		// is also marked selected.
		String search = html.printYearSelect("y", "2000", "search");
		assertTrue(search.contains("<option value=\"\" selected=\"selected\">선택해 주세요.</option><option value=\"2020\">"));
		assertTrue(search.contains("<option value=\"2000\" selected=\"selected\">"));

		// Calendar.MONTH starts at 0, hence the +1; values are zero-padded to two digits.
		String month = String.format("%02d", today.get(Calendar.MONTH) + 1);
		assertTrue(html.printMonthSelect("m", "").contains("<option value=\"" + month + "\" selected=\"selected\">" + month + "</option>"));
		String may = html.printMonthSelect("m", "05");
		assertTrue(may.contains("<option value=\"05\" selected=\"selected\">05</option>"));
		assertEquals(12, count(may, "<option"));

		String day = String.format("%02d", today.get(Calendar.DATE));
		assertTrue(html.printDateSelect("d", "").contains("<option value=\"" + day + "\" selected=\"selected\">"));
		String days = html.printDateSelect("d", "31");
		assertTrue(days.contains("<option value=\"31\" selected=\"selected\">31</option>"));
		// Exactly one option is selected, so today's day is not also marked when a value is given.
		assertEquals(1, count(days, "selected="));
		assertEquals(31, count(days, "<option"));
	}

	@Test
	public void radioListsCheckFirstOrParmKeyAndEscapeValues() {
		// An empty key checks the first item; radio ids count from 0 in map order.
		String first = html.printRadioList(codes(), "r", "");
		assertTrue(first.startsWith("<input type=\"radio\" name=\"r\" id=\"_r0\" value=\"1\" checked=\"checked\""));
		assertTrue(first.contains("id=\"_r2\" value=\"&lt;b&gt;\""));
		assertEquals(1, count(first, "checked="));

		String chosen = html.printRadioList(codes(), "r", "<b>");
		assertTrue(chosen.contains("<input type=\"radio\" checked=\"checked\" name=\"r\" id=\"_r2\" value=\"&lt;b&gt;\""));
		assertEquals(1, count(chosen, "checked="));

		// Search mode adds a first radio with id _r, empty value and label 상관없음, checked when the
		// key is empty.
		String any = html.printRadioList(codes(), "r", "", "search");
		assertTrue(any.startsWith("<input type=\"radio\" name=\"r\" id=\"_r\" value=\"\" checked=\"checked\""));
		assertTrue(any.contains("<label for=\"_r\">상관없음 </label><input type=\"radio\" name=\"r\" id=\"_r0\" value=\"1\""));
		assertEquals(1, count(any, "checked="));
		String ten = html.printRadioList(codes(), "r", "10", "search");
		assertTrue(ten.contains("checked=\"checked\" name=\"r\" id=\"_r1\" value=\"10\""));
		assertEquals(1, count(ten, "checked="));
	}

	@Test
	public void checkboxListChecksEveryKeyListedInParmKey() {
		// parmKey is a comma-separated list; checkbox ids count from 1, unlike radio ids.
		String boxes = html.printCheckboxList(codes(), "c", "10,<b>");
		// "10"에 "1"이 들어 있어도 "1"은 체크되지 않는다
		assertTrue(boxes.contains("id=\"_c1\" value=\"1\" class=\"_c\" style"));
		assertTrue(boxes.contains("id=\"_c2\" value=\"10\" class=\"_c\" checked=\"checked\""));
		assertTrue(boxes.contains("id=\"_c3\" value=\"&lt;b&gt;\" class=\"_c\" checked=\"checked\""));
	}

	@Test
	public void selectListsPreselectFirstPromptOrParmKey() {
		String first = html.printSelectList(codes(), "s", "");
		assertTrue(first.startsWith("<select id=\"_s\" name=\"s\"><option value=\"1\" selected=\"selected\">하나</option>"));
		assertTrue(html.printSelectList(codes(), "s", "<b>").contains("<option value=\"&lt;b&gt;\" selected=\"selected\">굵게</option>"));

		// "S" adds a selected prompt; "R" drops the id, adds class input_text and leaves the
		// prompt unselected when a value matches; "MC" uses the name as class with no prompt; "C"
		// uses the class with a selected prompt.
		assertTrue(html.printSelectList(codes(), "s", "", "S").startsWith("<select id=\"_s\" name=\"s\"><option value=\"\" selected=\"selected\">선택해 주세요.</option><option value=\"1\">"));
		String chosen = html.printSelectList(codes(), "s", "10", "R");
		assertTrue(chosen.startsWith("<select name=\"s\" class=\"input_text\"><option value=\"\">선택해 주세요.</option>"));
		assertTrue(chosen.contains("<option value=\"10\" selected=\"selected\">열</option>"));
		// 47 characters cover the 18-character opening tag and the 29-character first option.
		assertEquals("<select class=\"s\"><option value=\"1\">하나</option>", html.printSelectList(codes(), "s", "", "MC").substring(0, 47));
		assertTrue(html.printSelectList(codes(), "s", "", "C").startsWith("<select class=\"s\"><option value=\"\" selected=\"selected\">"));
	}

	@Test
	public void hiddenInputsAndMappedValues() {
		// Ids count from _h0 and values are escaped.
		assertEquals("<input type=\"hidden\" name=\"h\" id=\"_h0\" value=\"1\" /><input type=\"hidden\" name=\"h\" id=\"_h1\" value=\"&quot;2&quot;\" />",
				html.printArrayToHidden(new String[] { "1", "\"2\"" }, "h"));
		assertEquals("", html.printArrayToHidden(null, "h"));

		// The delimiter is a regex, hence "\\|"; the unknown key x is skipped and titles are
		// joined by " / ".
		assertEquals("하나 / 굵게", html.printHashMapData("1|x|<b>", "\\|", codes(), " / "));
		assertEquals("", html.printHashMapData("x", ",", codes(), "/"));
		// The separator goes only between titles, never after the last.
		assertFalse(html.printHashMapData("10,1", ",", codes(), "/").endsWith("/"));
	}
}
