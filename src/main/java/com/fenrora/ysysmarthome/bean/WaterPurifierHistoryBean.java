/*
 * Holds one day's or period's water-usage record for the water purifier (used and purified
 * millilitres plus a creation time in seconds) and turns that time into a short chart label.
 * getDayUnit, getWeekUnit and getMonthUnit each build a label for a different period length
 * against the current clock and default time zone. None of them changes state, so they can be
 * called in any order. main only prints the month/day of three fixed timestamps.
 */
package com.fenrora.ysysmarthome.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * description：直饮净化器历史数据
 */

public class WaterPurifierHistoryBean {
    private float countys; // 到今天为止有多少毫升已使用的
    private float countch; // 过滤后有多少毫升水
    private long createTime; // 时间 秒为单位

    public float getUsedWater() {
        return countys;
    }

    public float getPurifiedWater() {
        return countch;
    }

    public String getDayUnit() {
        Calendar calendar = Calendar.getInstance();
        // createTime is in seconds while Date expects milliseconds, hence the multiplication; the
        // label is the 1-based month and day, e.g. a record on March 5 gives "3/5".
        calendar.setTime(new Date(createTime * 1000));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String unit = (calendar.get(Calendar.MONTH) + 1) + "/" + day;

        calendar.setTime(new Date());
        int today = calendar.get(Calendar.DAY_OF_MONTH);

        // Only the day-of-month fields are compared here, so the label becomes "今天" whenever the
        // day numbers match.
        if (day == today)
            unit = "今天";

        return unit;

    }

    public String getWeekUnit() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // DAY_OF_WEEK is 1 for Sunday, so timeErr is the number of whole days since Sunday, e.g. 3
        // on a Wednesday.
        int timeErr = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long currentTime = calendar.getTimeInMillis();
        long dataTime = createTime * 1000;
        // Distance from the record back to Sunday midnight of the current week, e.g. on Wednesday
        // with a record 5 days before today's midnight: 5d - 3d = 2d.
        long halfTime = currentTime - dataTime - timeErr * 1000 * 60 * 60 * 24;
        long week;
        // A record at or after Sunday midnight gives zero or less and counts as the current week.
        if (halfTime > 0) {
            week = halfTime / (1000 * 60 * 60 * 24 * 7);
            int weekRemainder = (int) (halfTime % (1000 * 60 * 60 * 24 * 7));
            // Rounds up, so any part of a week counts as a whole one: the 2-day example above
            // gives 0 plus 1, i.e. "前1周".
            if (weekRemainder != 0)
                week++;
        } else {
            return "本周";
        }

        String unit = "前" + week + "周";

        return unit;
    }

    public String getMonthUnit() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(createTime * 1000));
        int month = calendar.get(Calendar.MONTH);
        String unit = (calendar.get(Calendar.MONTH) + 1) + "月";

        calendar.setTime(new Date());
        int Month = calendar.get(Calendar.MONTH);

        // Only the month fields are compared, giving "本月" on a match and otherwise the 1-based
        // month, e.g. "11月".
        if (month == Month)
            unit = "本月";

        return unit;
    }


    public static void main(String args[]) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(1510211999000L));
        int day = (calendar.get(Calendar.MONTH) + 1);
        int sdfw = calendar.get(Calendar.DAY_OF_MONTH);
        System.out.println(day + "/" + sdfw);

        calendar.setTime(new Date(1509504241000L));

        day = (calendar.get(Calendar.MONTH) + 1);

        sdfw = calendar.get(Calendar.DAY_OF_MONTH);
        System.out.println(day + "/" + sdfw);

        calendar.setTime(new Date(1510713082000L));

        day = (calendar.get(Calendar.MONTH) + 1);

        sdfw = calendar.get(Calendar.DAY_OF_MONTH);
        System.out.println(day + "/" + sdfw);
    }
}
