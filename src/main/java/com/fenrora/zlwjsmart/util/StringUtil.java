/*
 * Static helpers with no state; all three share the one GBK charset instance.
 */
package com.fenrora.zlwjsmart.util;

import java.nio.charset.Charset;

/**
 * 十六进制、二进制与 GBK 文字之间的转换（主机的定时任务名称以 GBK 编码传送）
 */
public class StringUtil {

    private static final Charset GBK = Charset.forName("GBK");

    /**
     * 十六进制串转 GBK 文字，末尾补位的 00 不计
     */
    public static String hexToStringGBK(String hex) {
        // An odd-length input drops its last digit, because the loop takes two characters per
        // byte. E.g. "41420000" parses to four bytes, and the trailing zeros cut len from 4 to 2.
        byte[] bytes = new byte[hex.length() / 2];
        int len = 0;
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            bytes[len++] = (byte) Integer.parseInt(hex.substring(i, i + 2), 16);
        }
        while (len > 0 && bytes[len - 1] == 0) {
            len--;
        }
        return new String(bytes, 0, len, GBK);
    }

    /**
     * 二进制串转十六进制串，每 4 位一个字符
     */
    public static String binaryString2hexString(String bString) {
        StringBuilder hex = new StringBuilder();
        // The last group may be shorter and is read as its own number, not padded. E.g. "1111101"
        // gives "1111" as F and "101" as 5, so "F5".
        for (int i = 0; i < bString.length(); i += 4) {
            int end = Math.min(i + 4, bString.length());
            hex.append(Integer.toHexString(Integer.parseInt(bString.substring(i, end), 2)));
        }
        return hex.toString().toUpperCase();
    }

    /**
     * 文字按 GBK 编码后转为大写十六进制串
     */
    public static String Utf82GBKStringHex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(GBK)) {
            // Masking with 0xFF keeps bytes above 0x7F positive, so each prints as exactly two
            // digits.
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
