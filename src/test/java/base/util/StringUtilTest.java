/*
 * Checks StringUtil's null and empty defaults, width-weighted truncation, number parsing with a
 * fallback, array joining, quote escaping, and building an ordered code-to-title map from rows.
 */
package base.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

public class StringUtilTest {

	@Test
	public void nvlReplacesNullAndEmpty() {
		assertEquals("x", StringUtil.nvl(null, "x"));
		assertEquals("x", StringUtil.nvl("", "x"));
		assertEquals("a", StringUtil.nvl("a", "x"));
		// A null default still yields "" rather than null.
		assertEquals("", StringUtil.nvl(null, null));
		assertEquals("", StringUtil.nvl((String) null));
		// The Object overload returns the value's string form.
		assertEquals("5", StringUtil.nvl((Object) 5, (Object) "x"));
		assertEquals("x", StringUtil.nvl((Object) null, (Object) "x"));
		assertEquals("", StringUtil.nvl((Object) null));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("a", null);
		map.put("b", "B");
		// Null values in the map are replaced in place; other values are kept.
		StringUtil.nvl(map);
		assertEquals("", map.get("a"));
		assertEquals("B", map.get("b"));
	}

	@Test
	public void textMoreByLengthWeighsWideCharacters() {
		assertEquals("abc", StringUtil.textMoreByLength("abc", 3));
		// The cases fit a weight of 2 for upper-case Latin and Korean letters and 1 for lower-case
		// letters and digits: "ABC" would weigh 6 > 5, so it is cut after "AB" (4) and "..." is
		// added.
		assertEquals("AB...", StringUtil.textMoreByLength("ABC", 5));
		assertEquals("가나...", StringUtil.textMoreByLength("가나다", 5));
		assertEquals("123...", StringUtil.textMoreByLength((Object) 12345, 3));
		assertEquals("", StringUtil.textMoreByLength((String) null, 3));
	}

	@Test
	public void stringToIntFallsBackToDefault() {
		assertEquals(12, StringUtil.stringToInt("12", 7));
		// Any non-numeric text falls back to the default.
		assertEquals(7, StringUtil.stringToInt("12a", 7));
		assertEquals(7, StringUtil.stringToInt("", 7));
		assertEquals(0, StringUtil.stringToInt((String) null));
		assertEquals(5, StringUtil.stringToInt((Object) "5"));
		assertEquals(0, StringUtil.stringToInt((Object) null));
	}

	@Test
	public void arraysEscapesAndCodeMaps() {
		assertEquals("a,b,c", StringUtil.arrayToString(new String[] { "a", "b", "c" }, ","));
		assertEquals("", StringUtil.arrayToString(null, ","));
		// Only the double quotes gain a backslash; the literal backslash-n in the input is left as
		// it is.
		assertEquals("say \\\"hi\\\" \\n", StringUtil.escapeString("say \"hi\" \\n"));
		assertEquals("", StringUtil.escapeString(null));

		// A row with an empty code is skipped; a repeated code keeps its first position but takes
		// the last title.
		LinkedHashMap<String, String> codes = StringUtil.getHashMap(Arrays.asList(code("b", "B"), code("", "none"), code("a", "A"), code("b", "B2")));
		assertArrayEquals(new String[] { "b", "a" }, codes.keySet().toArray());
		assertEquals("B2", codes.get("b"));
	}

	private static HashMap<String, String> code(String code, String title) {
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("code", code);
		row.put("title", title);
		return row;
	}
}
