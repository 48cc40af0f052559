/*
 * Works out money sums with BigDecimal built from each double's decimal text, so 0.1 and 0.2 add
 * up to 0.3 rather than carrying binary error. getMoney rounds half up to two decimals for
 * display, and the arithmetic methods return plain doubles.
 */
package com.fenrora.lifetime.commonutils.util;

import java.math.BigDecimal;

/**
 * 金额计算和显示：用 BigDecimal 计算以免浮点误差，显示保留两位小数。
 */
public class MoneyUtils {

    /**
     * 两位小数的金额文字，四舍五入，例如 12.5 显示为 "12.50"。
     */
    public static String getMoney(double money) {
        // Going through String.valueOf keeps the printed value: 2.675 becomes "2.68", while new
        // BigDecimal(2.675) would start just below it and round to 2.67.
        return new BigDecimal(String.valueOf(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).add(new BigDecimal(String.valueOf(v2))).doubleValue();
    }

    /**
     * v1 - v2 - v3
     */
    public static double sub(double v1, double v2, double v3) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2)))
                .subtract(new BigDecimal(String.valueOf(v3))).doubleValue();
    }

    public static double mul(double price, int num) {
        // The count becomes an exact BigDecimal, so 19.9 times 3 gives 59.7 before the conversion
        // back to double.
        return new BigDecimal(String.valueOf(price)).multiply(new BigDecimal(num)).doubleValue();
    }
}
