package base.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <pre>
 *    String Utility 공통 util
 * </pre>
 */
public class StringUtil {

    /**
     * <pre>
     * Null Value Setting 문자열 체크.
     *  - 원본 문자열이 Null 또는 빈 문자열이면 "<code>trg</code>"로 replace한다.
     * </pre>
     * 
     * @param source
     *            a string that might be null or empty
     * @param trg
     *            the replacement value (null is treated as an empty string).
     * @return the source value if not null or empty, otherwise trg.
     */
    public static String nvl(String source, String trg) {
        if (trg == null) {
            trg = "";
        }
        // An empty source is replaced just like null, so nvl("", "x") gives "x".
        if (source == null || source.equals("")) {
            source = trg;
        }
        return source;
    }
    
    public static String nvl(String source) {
        return nvl(source, "");
    }

    /**
     * 
     * <pre>
     * Null Value Setting 문자열(Object) 체크.
     * 원본 문자열이 Null 또는 빈 문자열이면 "value"로 replace한다. 
     * </pre>
     * 
     * @param obj
     * @param value
     * @return String
     */
    public static String nvl(Object obj, Object value) {
        if (obj == null) {
            obj = "";
        }
        if (value == null) {
            value = "";
        }
        // The object overload compares toString() results, so any object printing as "" also takes
        // the replacement.
        return nvl(obj.toString(), value.toString());
    }
    
    public static String nvl(Object obj) {
        return nvl(obj, "");
    }
    
    /**
     * <pre>
     * Map의 null 값을 빈 문자열로 바꾼다.
     * </pre>
     * @param dataMap
     * @return HashMap
     */
    public static HashMap nvl(HashMap dataMap) {
        Iterator iter = dataMap.keySet().iterator();
        while(iter.hasNext()){
            String pKey = (String)iter.next();
            String pValue = (String)dataMap.get(pKey);
            // Only replaces existing keys' values, so the key set is not changed during iteration;
            // values that are not Strings fail the cast above.
            if(dataMap.get(pKey)==null){
                dataMap.put(pKey, "");
            }
        }
        return dataMap;
    }

    /**
     * <pre>
     * 문자열 길이를 체크하여 {@code ...}를 append
     * </pre>
     * 
     * @param text
     * @param maxLength
     * @return
     */
    public static String textMoreByLength(Object text, double maxLength) {
        if (text == null)
            return "";
        return textMoreByLength(text.toString(), maxLength);
    }

    public static String textMoreByLength(String text, double maxLength) {
        if (text == null)
            return "";
        boolean lengthFlag = true;
        double len = 0;
        int idx = 0;
        for (idx = 0; idx < text.length(); idx++) {
            // non-ASCII and uppercase characters are weighted as wider
            int charAsc = text.charAt(idx);
            // Each char costs 1, plus 1.2 above code 128 or 1.3 for 'A'-'Z'; e.g. with maxLength
            // 5, "ABC" stops at B (2.3 then 4.6, then 6.9 over).
            if (charAsc > 128) {
                len += 1.2;
            } else if (charAsc > 64 && charAsc < 91) {
                len += 1.3;
            }
            len += 1;
            // Written as a negation so a NaN maxLength also counts as exceeded and truncates at
            // the first char.
            if (!(len <= maxLength)) {
                lengthFlag = false;
                break;
            }
        }
        // 문자열 길이가 maxLength보다 크면,
        if (!lengthFlag) {
            // idx is the first char that pushed the total past maxLength, so it is excluded before
            // "..." is appended.
            return text.substring(0, idx) + "...";
        }
        // 기본 조건
        else {
            return text;
        }
    }

    /**
     * 
     * <pre>
     * String format to Integer format.
     *  - 간단한 String 타입의 숫자형 데이터를 int 형으로 파싱.
     * </pre>
     * 
     * @method : stringToInt
     * @param str
     *            : 문자열 파라미터.
     * @param defaultValue
     *            : 파라미터가 숫자가 아닐 시의 기본값 지정.
     * @return int : int형으로 파싱함.
     */

    public static int stringToInt(String str, int defaultValue) {
        try {
            // Null and empty return the default without parsing or printing a stack trace.
            if (str == null || str.equals("")) return defaultValue;
            // Surrounding spaces or a leading '+' follow Integer.parseInt rules; overflow also
            // falls to the default.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static int stringToInt(String str) {
        return stringToInt(str, 0);
    }

    public static int stringToInt(Object str) {
        if (str == null) str = "";
        // A non-String argument throws ClassCastException, which the catch below does not handle.
        return stringToInt((String) str);
    }
    
    public static String arrayToString(String[] a, String separator) {
        StringBuffer result = new StringBuffer();
        // A null or empty array yields ""; null elements are appended as "null".
        if (a != null && a.length > 0) {
            result.append(a[0]);
            for (int i = 1; i < a.length; i++) {
                result.append(separator);
                result.append(a[i]);
            }
        }
        return result.toString();
    }
    
    public static String escapeString(String str) {
        // Only double quotes are escaped; backslashes are left as they are.
        return nvl(str, "").replace("\"", "\\\"");
    }
    
    public static LinkedHashMap<String, String> getHashMap(List pList){
        LinkedHashMap<String,String> resultMap = new LinkedHashMap();
        try{
            if(pList != null){
                for(int i=0; i < pList.size(); i++){
                    HashMap codes = (HashMap)pList.get(i);
                    String code = nvl(codes.get("code"));
                    String title = nvl(codes.get("title"));
                    // Entries whose code is missing or empty are skipped; a repeated code keeps
                    // its first position but the last title.
                    if(!code.equals("")){
                        resultMap.put(code, title);
                    }
                }
                return resultMap;
            }
        }catch(Exception e){
            System.out.println( e.getMessage());
        }
        return resultMap;
    }
}
