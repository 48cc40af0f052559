/*
 * Formats the current time and computes the start and end of the current day in milliseconds, all
 * in the default time zone.
 */
package com.fenrora.lifetime.commonutils.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 当前时间的文字和今天的起止时刻（毫秒）。
 */
public class TimeUtils {

    public static String getNowString() {
        // A new SimpleDateFormat is built on each call, since that class keeps mutable state and
        // must not be shared across threads.
        return getNowString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
    }

    public static String getNowString(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /**
     * 今天 0 点的毫秒时间
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 今天 24 点（明天 0 点）的毫秒时间
     */
    public static long getTimesnight() {
        Calendar cal = Calendar.getInstance();
        // Adds one calendar day to midnight instead of adding a fixed number of milliseconds, so a
        // day with a daylight-saving change still ends at the next midnight.
        cal.setTimeInMillis(getTimesmorning());
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTimeInMillis();
    }
}
