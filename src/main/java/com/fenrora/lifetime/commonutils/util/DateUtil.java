/*
 * Shifts dates, names weekdays and converts date formats, each call with a fresh SimpleDateFormat
 * in the default locale. The two parsing methods share parse, which turns a ParseException into
 * null and so into an empty result.
 */
package com.fenrora.lifetime.commonutils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期的偏移、星期和格式转换。
 */
public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, because that field runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 今天在 calendarField 上偏移 offset 后的日期文字，例如 ("MM月dd日", DAY_OF_MONTH, 1) 为明天。
     */
    public static String getCurrentDateByOffset(String format, int calendarField, int offset) {
        Calendar cal = Calendar.getInstance();
        // add rolls over into larger fields, so a one-day offset on a month's last day gives the
        // next month's first.
        cal.add(calendarField, offset);
        return new SimpleDateFormat(format, Locale.getDefault()).format(cal.getTime());
    }

    /**
     * 日期是星期几，例如 "周三"；日期解析不了时为 ""。
     */
    public static String getWeekNumber(String date, String format) {
        Date d = parse(date, format);
        if (d == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 把 fromFormat 格式的日期文字改写成 toFormat 格式；解析不了时为 ""。
     */
    public static String getStringByFormat(String date, String fromFormat, String toFormat) {
        Date d = parse(date, fromFormat);
        return d == null ? "" : new SimpleDateFormat(toFormat, Locale.getDefault()).format(d);
    }

    private static Date parse(String date, String format) {
        try {
            // SimpleDateFormat.parse reads from the start and ignores any text after a full match.
            // It throws only when the beginning cannot be parsed.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
