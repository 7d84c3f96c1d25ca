/*
 * Builds HTML markup as strings for server-side pages. It produces escaped text, year, month and
 * day drop-downs, and radio, checkbox, select and hidden-input groups. Most groups are generated
 * from an ordered key-to-label map. Every widget builder passes the element name through
 * escapeAttr, and the map-based builders also escape each key before writing it as a value. Each
 * item is checked or selected when its key equals parmKey, or for checkboxes when parmKey lists
 * it. When parmKey is empty, most builders fall back to a default such as the current date part,
 * the first entry or a placeholder. Element ids are the name prefixed with an underscore, plus a
 * running index where there are several items.
 */
package base.util;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 
 * <pre>
 * Html관련 library 모음 Class 
 * </pre>
 *
 */
public class HtmlUtil {

	/**
	 * 문자열을 html tag 문자열로 치환(&lt;, &gt;, &amp;nbsp;, &lt;br/&gt;, &quot;) 
	 * @param str
	 * @return
	 */
	public String StringToHtmlTag(String str)
	{
		str = StringUtil.nvl(str);
		// The "<" and ">" replacements run before "<br/>" is inserted, so the line-break tags come
		// out as real markup rather than escaped text. Because "\r\n" is the first alternative, a
		// Windows line ending becomes one "<br/>", not two; e.g. "a b\r\nc" gives
		// "a&nbsp;b<br/>c".
		return str.replaceAll("<","&lt;").replaceAll(">","&gt;").replaceAll(" ","&nbsp;").replaceAll("\r\n|\r|\n|\n\r","<br/>").replaceAll("\"", "&quot;");
	}

	/**
	 * 속성값에 사용할 문자열 치환(&amp;, &lt;, &gt;, &quot;, &#39;)
	 * @param str
	 * @return
	 */
	private static String escapeAttr(String str)
	{
		// Null passes through unchanged, so a caller that later calls equals on the result must
		// not pass null.
		if (str == null) return null;
		// "&" must be replaced first; doing it later would turn the "&" of each entity just
		// produced into "&amp;", e.g. "<" would end up as "&amp;lt;".
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
     * 년도 select box 생성
     * Select 생성
     * @param strId
     * @param parmKey
     * @return result
     */
    public String printYearSelect(String strId, String parmKey)
    {
    	strId = escapeAttr(strId);
    	Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String result = "";
		result = "<select id=\"_" + strId + "\" name=\"" + strId + "\" class=\"input_text\">";
		// Options run from the current year down to 1900 inclusive, newest first. With an empty
		// parmKey the current year is preselected; otherwise only the year whose decimal text
		// equals parmKey, e.g. "1999", is preselected. parmKey must not be null because equals is
		// called on it.
		for( int i = year; i >= 1900; i-- ){
			if(parmKey.equals("")) {
				if(i == year) {
					result += "<option value=\"" + i + "\" selected=\"selected\">" + i + "</option>";
				}else result += "<option value=\"" + i + "\">" + i + "</option>";
			}else {
				if(Integer.toString(i).equals(parmKey) ) result += "<option value=\"" + i + "\" selected=\"selected\">" + i + "</option>";
				else result += "<option value=\"" + i + "\">" + i + "</option>";
			}
		}
		result += "<option value=\"\">Others...</option>";
		result += "</select>";
		return result;
    }

    /**
     * Variant with a fixed 2020-to-1900 range and a leading empty-valued placeholder that is
     * always marked selected. When parmKey matches a year that option is marked too, and in a
     * single-choice select the browser keeps the later selected option, so the matched year is
     * shown.
     */
    public String printYearSelect(String strId, String parmKey, String search)
    {
    	strId = escapeAttr(strId);
		String result = "";
		result = "<select id=\"_" + strId + "\" name=\"" + strId + "\" class=\"input_text\">";

		result += "<option value=\"\" selected=\"selected\">선택해 주세요.</option>";
		for( int i = 2020; i >= 1900; i-- ){
			if(parmKey.equals("")) {
				result += "<option value=\"" + i + "\">" + i + "</option>";
			}else {
				if(Integer.toString(i).equals(parmKey) ) result += "<option value=\"" + i + "\" selected=\"selected\">" + i + "</option>";
				else result += "<option value=\"" + i + "\">" + i + "</option>";
			}
		}
		result += "</select>";
		return result;
    }

    /**
	 * 월 select box 생성
	 * @param strId
	 * @param parmKey
	 * @return result
	 */
    public String printMonthSelect(String strId, String parmKey)
    {
    	strId = escapeAttr(strId);
    	Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based (January is 0), so 1 is added to line up with the 1-to-12
		// loop below.
		int month = cal.get(Calendar.MONTH) + 1;
		String result = "";
		result = "<select id=\"_" + strId + "\" name=\"" + strId + "\" class=\"input_text\">";
		for( int i = 1; i <= 12; i++ ){
			if(parmKey.equals("")) {
				if(i == month) {
					result += "<option value=\"" + String.format("%02d", i) + "\" selected=\"selected\">" + String.format("%02d", i) + "</option>";
				}else result += "<option value=\"" + String.format("%02d", i) + "\">" + String.format("%02d", i) + "</option>";
			}else {
				// Values are zero-padded with %02d, so parmKey must be two digits to match: "03"
				// selects March, while "3" selects nothing.
				if(String.format("%02d", i).equals(parmKey) ) result += "<option value=\"" + String.format("%02d", i) + "\" selected=\"selected\">" + String.format("%02d", i) + "</option>";
				else result += "<option value=\"" + String.format("%02d", i) + "\">" + String.format("%02d", i) + "</option>";
			}
		}
		result += "</select>";
		return result;
    }

    /**
	 * 일 select box 생성
	 * @param strId
	 * @param parmKey
	 * @return result
	 */
    public String printDateSelect(String strId, String parmKey)
    {
    	strId = escapeAttr(strId);
    	Calendar cal = Calendar.getInstance();
		int date = cal.get(Calendar.DATE);
		String result = "";
		result = "<select id=\"_" + strId + "\" name=\"" + strId + "\" class=\"input_text\">";
		// Always lists 1 through 31 whatever the month; today's day of month is the default when
		// parmKey is empty.
		for( int i = 1; i <= 31; i++ ){
			if(parmKey.equals("")) {
				if(i == date) {
					result += "<option value=\"" + String.format("%02d", i) + "\" selected=\"selected\">" + String.format("%02d", i) + "</option>";
				}else result += "<option value=\"" + String.format("%02d", i) + "\">" + String.format("%02d", i) + "</option>";
			}else {
				if(String.format("%02d", i).equals(parmKey) ) result += "<option value=\"" + String.format("%02d", i) + "\" selected=\"selected\">" + String.format("%02d", i) + "</option>";
				else result += "<option value=\"" + String.format("%02d", i) + "\">" + String.format("%02d", i) + "</option>";
			}
		}
		result += "</select>";
		return result;
    }

	/**
	 * 라디오 버튼 생성
	 * @param dataMap
	 * @param strId
	 * @param parmKey
	 * @return result
	 */
	public  String printRadioList(LinkedHashMap<String, String> dataMap,  String strId, String parmKey)
	{
		strId = escapeAttr(strId);
		// parmKey is escaped the same way as each key below, so a key containing "&" or quotes
		// still compares equal to its own value.
		parmKey = escapeAttr(parmKey);
		String result = "";
		String pKey = "";
		String pValue = "";

		int i = 0;
		//Map을 통한 dataList를 불러와서 radio 생성
		Iterator<String> iter = dataMap.keySet().iterator();
		while(iter.hasNext()) {
			pKey = iter.next();
			pValue = dataMap.get(pKey);
			pKey = escapeAttr(pKey);
			if(parmKey.equals("")) {
				if( i == 0) { //첫번째 Data는 Default
					// Ids are "_" plus name plus the zero-based position, e.g. "_gender0",
					// "_gender1", and each label's for attribute points at the matching id.
					result += "<input type=\"radio\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" checked=\"checked\" style=\"border:0;\"/>"
						 	  + "<label for=\"_" + strId + (i) +"\">" + pValue + "</label>&nbsp;&nbsp;"
							  ;
				} else {
					result += "<input type=\"radio\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" style=\"border:0;\"/>"
						   +  "<label for=\"_" + strId + (i) +"\">" + pValue + "</label>&nbsp;&nbsp;"
						   ;
				}
			} else {
				// With a non-empty parmKey only the matching key is checked; if none matches, the
				// group starts with nothing checked.
				if( parmKey.equals(pKey)) {
					result += "<input type=\"radio\" checked=\"checked\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" style=\"border:0;\"/>"
						   +  "<label for=\"_" + strId + (i) +"\">" + pValue + "</label>&nbsp;&nbsp;"
						   ;
				} else {
					result += "<input type=\"radio\" name=\"" + strId + "\"  id=\"_" + strId + (i) + "\" value=\"" + pKey + "\"/>"
						    + "<label for=\"_" + strId + (i) + "\" style=\"border:0;\">" + pValue + "</label>&nbsp;&nbsp;"
						    ;
				}
			}
			i++;
		}
		return result;
	}

	/**
	 * 라디오 버튼 생성(상관이 없는 경우 선택사항 추가)
	 * @param dataMap
	 * @param strId
	 * @param parmKey
	 * @return result
	 */
	public  String printRadioList(LinkedHashMap<String, String> dataMap,  String strId, String parmKey, String searchType)
	{
		strId = escapeAttr(strId);
		parmKey = escapeAttr(parmKey);
		String result = "";
		String pKey = "";
		String pValue = "";

		int i = 0;
		//Map을 통한 dataList를 불러와서 radio 생성
		Iterator<String> iter = dataMap.keySet().iterator();
		// i is still 0 here, so the empty-valued option is always emitted first. Its id has no
		// index ("_name"), which keeps it distinct from the map items "_name0", "_name1".
		if( i == 0) { //"상관없음" 선택사항을 맨 앞에 추가
			if(parmKey.equals("")) {
					result += "<input type=\"radio\" name=\"" + strId + "\" id=\"_" + strId + "\" value=\"\" checked=\"checked\" style=\"border:0;\"/>"
						   +  "<label for=\"_" + strId + "\">상관없음 </label>"
						   ;
			} else {
				result += "<input type=\"radio\" name=\"" + strId + "\" id=\"_" + strId + "\" value=\"\" style=\"border:0;\"/>"
						+  "<label for=\"_" + strId + "\">상관없음 </label>"
						;
			}
		}
		while(iter.hasNext()) {
			pKey = iter.next();
			pValue = dataMap.get(pKey);
			pKey = escapeAttr(pKey);
			// When parmKey is empty the empty-valued option above is the checked one, so no map
			// item is checked in this branch.
			if(parmKey.equals("")) {

					result += "<input type=\"radio\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" style=\"border:0;\"/>"
						   +  "<label for=\"_" + strId + (i) +"\">" + pValue + "</label>"
						   ;
			} else {
				if( parmKey.equals(pKey)) {
					result += "<input type=\"radio\" checked=\"checked\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" style=\"border:0;\"/>"
							+  "<label for=\"_" + strId + (i) +"\">" + pValue + "</label>"
							;
				} else {
					result += "<input type=\"radio\" name=\"" + strId + "\"  id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" style=\"border:0;\"/>"
							+ "<label for=\"_" + strId + (i) + "\">" + pValue + "</label>"
							;
				}
			}
			i++;
		}
		return result;
	}

	/**
	 * 체크박스 생성
	 * parmKey에 포함된 key값의 체크박스는 checked 상태로 생성한다.
	 * @param dataMap
	 * @param strId
	 * @param parmKey
	 * @return result
	 */
	public  String printCheckboxList(LinkedHashMap<String, String> dataMap,  String strId, String parmKey)
	{
		strId = escapeAttr(strId);
		String result = "";
		String pKey = "";
		String pValue = "";

		// Indexes start at 1 here, so ids are "_name1", "_name2" and so on, unlike the zero-based
		// radio and select ids.
		int i = 1;
		Iterator<String> iter = dataMap.keySet().iterator();
		while(iter.hasNext()) {
			pKey = iter.next();
			pValue = dataMap.get(pKey);
			// parmKey is a comma-separated list of the checked keys, matched whole so that key "1"
			// is not checked by "10". It runs before escaping because parmKey itself is not escaped.
			boolean checked = ("," + parmKey + ",").indexOf("," + pKey + ",") > -1;
			pKey = escapeAttr(pKey);
			// For example parmKey "A,C" over keys A, B, C checks A and C and leaves B unchecked.
			if(checked) {
				result +=  "<input type=\"checkbox\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" class=\"_" + strId + "\" checked=\"checked\" "+
						   "style=\"border:0;\" /><label for=\"_" + strId + (i) + "\">" + pValue + "</label>&nbsp; "
						   ;
			} else {
				result += "<input type=\"checkbox\" name=\"" + strId + "\" id=\"_" + strId + (i) + "\" value=\"" + pKey + "\" class=\"_" + strId + "\" style=\"border:0;\" /><label for=\"_" + strId + (i) + "\">" + pValue + "</label>&nbsp; "
						   ;
			}
			i++;
		}
		return result;

	}

	/**
	 * 셀렉트박스 생성
	 * @param dataMap
	 * @param strId
	 * @param parmKey
	 * @return result
	 */
	public  String printSelectList(LinkedHashMap<String, String> dataMap,  String strId, String parmKey)
	{
		strId = escapeAttr(strId);
		parmKey = escapeAttr(parmKey);
		String result = "";
		String pKey = "";
		String pValue = "";

		int i = 0;
		Iterator<String> iter = dataMap.keySet().iterator();
		result = "<select id=\"_" + strId + "\" name=\"" + strId + "\">";
		while(iter.hasNext()) {
			pKey = iter.next();
			pValue = dataMap.get(pKey);
			pKey = escapeAttr(pKey);
			if(parmKey.equals("")) {
				// With an empty parmKey the first map entry is preselected, as in the radio list;
				// an empty map yields just an empty select element.
				if(i == 0) {
					result += "<option value=\"" + pKey + "\" selected=\"selected\">" + pValue + "</option>";
				} else {
					result += "<option value=\"" + pKey + "\">" + pValue + "</option>";
				}
			} else {
				if(parmKey.equals(pKey) ) {
					result += "<option value=\"" + pKey + "\" selected=\"selected\">" + pValue + "</option>";
				} else {
					result += "<option value=\"" + pKey + "\">" + pValue + "</option>";
				}
			}
			i++;
		}
		result += "</select>";
		return result;
	}
	/**
	 *  셀렉트박스 생성
	 *  selectType = ""(S:<select id="ttt" name="ttt" >),"C:<select class="ttt">
	 * @param dataMap
	 * @param strId
	 * @param parmKey
	 * @param selectType
	 * @return result
	 */
	public  String printSelectList(LinkedHashMap<String, String> dataMap,  String strId, String parmKey, String selectType)
	{
		strId = escapeAttr(strId);
		parmKey = escapeAttr(parmKey);
		String result = "";
		String pKey = "";
		String pValue = "";

		int i = 0;
		Iterator<String> iter = dataMap.keySet().iterator();
		// selectType picks the opening tag. "S" gives id and name, "R" gives name and class
		// input_text, and "C" and "MC" give only a class set to strId.
		if( selectType.equals("S") ) result = "<select id=\"_" + strId + "\" name=\"" + strId + "\">";
		if( selectType.equals("R") )	result = "<select name=\"" + strId + "\" class=\"input_text\">";


        if( selectType.equals("C") ) result = "<select class=\""+strId+"\">";
		if( selectType.equals("MC") ) result = "<select class=\""+strId+"\">";

		// i is still 0, so this depends only on selectType: every type except "MC" gets an
		// empty-valued placeholder, preselected when parmKey is empty. With "MC" and an empty
		// parmKey no option carries selected.
		if( i == 0 && !"MC".equals(selectType) ) {
			if( parmKey.equals("") ) result += "<option value=\"\" selected=\"selected\">선택해 주세요.</option>";
			else result += "<option value=\"\">선택해 주세요.</option>";
		}
		while(iter.hasNext()) {
			pKey = iter.next();
			pValue = dataMap.get(pKey);
			pKey = escapeAttr(pKey);
            if( parmKey.equals("") ) {
                result += "<option value=\"" + pKey + "\">" + pValue + "</option>";
            } else {
                if( parmKey.equals(pKey) ) {
                    result += "<option value=\"" + pKey + "\" selected=\"selected\">" + pValue + "</option>";
                } else {
                    result += "<option value=\"" + pKey + "\">" + pValue + "</option>";
                }
            }
			i++;
		}
		result += "</select>";
		return result;
	}

	/**
	 *  hidden값 생성
	 * @param value
	 * @param strId
	 * @return result
	 */
	public  String printArrayToHidden(String[] value,  String strId)
	{
		strId = escapeAttr(strId);
		StringBuffer result = new StringBuffer();
		// A null or empty array gives an empty string. Each element becomes one hidden input, and
		// all inputs share the name so the values post as a repeated parameter. Their ids run
		// "_name0", "_name1" and so on by array index.
		if( value != null && value.length > 0 ) {
			result.append("<input type=\"hidden\" name=\"");
			result.append(strId);
			result.append("\" id=\"_");
			result.append(strId+"0");
			result.append("\" value=\"");
			result.append(escapeAttr(value[0]));
			result.append("\" />");

			for (int i=1; i<value.length; i++) {
				result.append("<input type=\"hidden\" name=\"");
				result.append(strId);
				result.append("\" id=\"_");
				result.append(strId+i);
				result.append("\" value=\"");
				result.append(escapeAttr(value[i]));
				result.append("\" />");
			}
		}
		return result.toString();
	}

	/**
	 * 콤마 구분 string 을 hashmap의 값으로 replace
	 * @param source
	 * @param splitParam
	 * @param dataMap
	 * @param separateParam
	 * @return
	 */
	public String printHashMapData(String source, String splitParam, LinkedHashMap<String, String>dataMap, String separateParam) {

		String result = "";

		// String.split treats splitParam as a regular expression, so characters such as "|" or "."
		// must be escaped to split on them literally.
		String[] ary_data = source.split(splitParam);

		for(int i=0; i<ary_data.length; i++) {
			// Lookups that come back empty are skipped, so they leave no empty slot between
			// separators.
			String tmp_result = StringUtil.nvl(dataMap.get(ary_data[i]), "");
			if( !tmp_result.equals("") ) {
				result += tmp_result + separateParam;
			}
		}
		if( !result.equals("") ) {
			// Drops the separator added after the last kept label. Example: source "a,b,c",
			// splitParam ",", map a→Apple and c→Cherry with b absent, separateParam ", " builds
			// "Apple, Cherry, " and returns "Apple, Cherry".
			result = result.substring(0, (result.length()-separateParam.length()));
		}

		return result;
	}
}
