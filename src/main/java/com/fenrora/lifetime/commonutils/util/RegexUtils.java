/*
 * Checks phone numbers and nicknames against anchored regular expressions, and a null input always
 * fails. checkPhone needs only eleven digits starting with 1, while isMobileExact also limits the
 * second digit to 3 through 9. For example, "12345678901" passes checkPhone but fails
 * isMobileExact.
 */
package com.fenrora.lifetime.commonutils.util;

import java.util.regex.Pattern;

/**
 * 手机号和昵称的格式校验。
 */
public class RegexUtils {

    /**
     * 11 位、以 1 开头的手机号
     */
    private static final String REGEX_PHONE = "^1\\d{10}$";
    /**
     * 大陆手机号段：13x、14x、15x、16x、17x、18x、19x
     */
    private static final String REGEX_MOBILE_EXACT = "^1[3-9]\\d{9}$";
    /**
     * 2-10 个字符，可以是中文、英文、数字的组合
     */
    private static final String REGEX_USERNAME = "^[a-zA-Z0-9\\u4e00-\\u9fa5]{2,10}$";

    public static boolean checkPhone(String phone) {
        return matches(REGEX_PHONE, phone);
    }

    public static boolean isMobileExact(String phone) {
        return matches(REGEX_MOBILE_EXACT, phone);
    }

    /**
     * The limit counts chars: "ab" and a two-character Chinese name pass, while a single character
     * or one with a space or underscore fails.
     */
    public static boolean isUsername(String name) {
        return matches(REGEX_USERNAME, name);
    }

    private static boolean matches(String regex, String input) {
        // Pattern.matches compiles the expression on every call and must match the whole input.
        return input != null && Pattern.matches(regex, input);
    }
}
