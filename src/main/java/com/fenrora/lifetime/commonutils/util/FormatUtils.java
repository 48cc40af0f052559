/*
 * Fills the common_price_format string with the amount from MoneyUtils.getMoney, so the symbol and
 * layout come from resources.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.Context;

import com.fenrora.lifetime.commonutils.R;

/**
 * 价格显示，例如 29.9 显示为 "¥29.90"。
 */
public class FormatUtils {

    public static String formatPrice(Context context, double price) {
        return context.getString(R.string.common_price_format, MoneyUtils.getMoney(price));
    }
}
