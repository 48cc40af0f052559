/*
 * Offers a blank test that trims whitespace and joins a string array with commas.
 */
package com.fenrora.lifetime.commonutils.util;

/**
 * 字符串小工具。
 */
public class StringUtils {

    /**
     * null、空串或只有空白都算空。
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * 用逗号连接，例如 {"1","5"} 得到 "1,5"。
     */
    public static String stringArrayToString(String[] array) {
        // An empty array gives an empty string, and null elements are written as "null".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
