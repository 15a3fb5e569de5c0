/*
 * Static string helpers: lenient integer parsing, pulling one key's value out of a
 * semicolon-separated key=value string, and a null-or-empty test.
 */
package zty.sdk.utils;

public class StringUtil {
    /**
     * Null, non-numeric and out-of-range text all give 0, the same result as a parsed "0".
     */
    public static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Method  getDataPayNo 获取DataPayNo
     *
     * @param key
     * @param value
     * @return String
     */
    public static String getDataPayNo(String key, String value) {
        //参数格式：
        //QuickSDKPayNo=<payNo>; MD5Sig=<sig>
        String returnValue = "";
        if (value.length() > 0) {
            int keyIndex = value.indexOf(key + "=");
            if (keyIndex != -1) {
                // Skips past "key=". For key "MD5Sig" in "QuickSDKPayNo=42; MD5Sig=ab" there is no
                // later ";", so the end is the string's length and "ab" is returned; a missing key
                // returns "".
                keyIndex = keyIndex + key.length() + 1;
                int keyEnd = value.indexOf(";", keyIndex);
                if (keyEnd == -1) {
                    keyEnd = value.length();
                }
                returnValue = value.substring(keyIndex, keyEnd);
            }
        }
        return returnValue;
    }

    /**
     * 判断是否为空
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

}
