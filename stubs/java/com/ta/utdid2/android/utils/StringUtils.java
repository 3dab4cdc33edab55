// Stand-in for the string helper of the device-id library (com.ta.utdid2.android.utils.StringUtils):
// only isEmpty, which the app uses for its input and field checks.
package com.ta.utdid2.android.utils;

/**
 * 字符串工具。
 */
public class StringUtils {

    /** null 或长度为 0 时为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
