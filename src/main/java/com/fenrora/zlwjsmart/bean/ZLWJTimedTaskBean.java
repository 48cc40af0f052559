/*
 * Holds one timed task and converts its fields to and from the hex text used for it. The execution
 * time is kept as six hex characters, two each for hour, minute and second. setExecuteHexTime(h,
 * m, s) writes that text, and getFormatExecuteTime and getExecuteTime parse it back.
 * getHexTaskName rewrites the task name before handing it to StringUtil for GBK hex conversion,
 * and isSelectWeekday reports whether any weekday flag is set.
 */
package com.fenrora.zlwjsmart.bean;

import android.text.TextUtils;

import com.fenrora.zlwjsmart.util.StringUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class ZLWJTimedTaskBean implements Serializable {

    private int hostEngineTimedTaskIndex;

    private String taskName;

    /**
     * Read by isSelectWeekday, where any true entry means some weekday is selected.
     */
    private List<Boolean> weekDayList;

    // 时、分、秒各两位十六进制，例如 000000
    private String executeHexTime;

    private String executeType, executeCommand;

    private boolean isOpen, repeat;

    private String icon;

    public int getHostEngineTimedTaskIndex() {
        return hostEngineTimedTaskIndex;
    }

    public void setHostEngineTimedTaskIndex(int hostEngineTimedTaskIndex) {
        this.hostEngineTimedTaskIndex = hostEngineTimedTaskIndex;
    }

    /**
     * 获取自定义名称
     * @return
     */
    public String getTaskName() {
        return taskName;
    }

    /**
     * 获取处理过的任务名称的GBK十六进制字符串
     * @return
     */
    public String getHexTaskName() {

        // A null or empty name skips the rewrite and returns an empty string.
        if (!TextUtils.isEmpty(taskName)) {

            String tempName = "";

            // 字母或数字与其后的一个字符成对处理，后者不是字母或数字时在两者之间插入空格
            final String reg = "^[0-9a-zA-Z]+$";

            // Worked example: for "abc中", a and b form a pair and give "ab". Then c pairs with 中,
            // which is not a letter or digit, so the result is "abc 中". "ab中" stays "ab中" because
            // 中 follows a completed pair.
            for (int i = 0; i < taskName.length(); i++) {

                String temp = taskName.substring(i, i + 1);
                if (temp.matches(reg)) {

                    if (i + 1 < taskName.length()) {

                        String temp2 = taskName.substring(i + 1, i + 2);
                        if (temp2.matches(reg)) {

                            tempName += (temp + temp2);

                        } else {

                            tempName += (temp + " " + temp2);

                        }

                        // Skips the second char of the pair, since it has already been appended.
                        i += 1;

                    } else {

                        tempName += temp;

                    }

                } else {

                    tempName += temp;

                }
            }

            return StringUtil.Utf82GBKStringHex(tempName);
        }

        return "";
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * 获取一周的选择
     */
    public List<Boolean> getWeekDayList() {
        return weekDayList;
    }

    public void setWeekDayList(List<Boolean> weekDayList) {
        this.weekDayList = weekDayList;
    }

    /**
     * 是否选择了某一天重复执行
     * @return
     */
    public boolean isSelectWeekday() {

        // A null list counts as no weekday selected; the loop stops at the first true entry.
        boolean selectWeekday = false;

        if (null != weekDayList) {

            for (Boolean aBoolean : weekDayList) {
                if (aBoolean) {
                    selectWeekday = true;
                    break;
                }
            }
        }

        return selectWeekday;
    }

    /**
     * 获取时间的十六进制，
     * 例如00:00:00
     * 返回：000000
     * @return 字符串
     */
    public String getExecuteHexTime() {
        return executeHexTime;
    }

    /**
     * 获取可用的时间
     * @return 00:00:00
     */
    public String getFormatExecuteTime() {

        // Requires executeHexTime to hold at least six hex chars; a null or shorter value throws.
        // Example: "0e2b1d" parses to 14, 43 and 29 and formats as "14:43:29".
        int intH = Integer.parseInt(executeHexTime.substring(0, 2), 16);
        int intM = Integer.parseInt(executeHexTime.substring(2, 4), 16);
        int intS = Integer.parseInt(executeHexTime.substring(4, 6), 16);

        return (intH < 10 ? "0" + intH : "" + intH) + ":" + (intM < 10 ? "0" + intM : "" + intM) + ":" + (intS < 10 ? "0" + intS : "" + intS);
    }

    /**
     * 获取执行时间
     * @return 例如，14点43分29秒，返回的是：[14, 43, 29]
     */
    public int[] getExecuteTime() {

        // Same parsing as getFormatExecuteTime, returned as numbers in hour, minute, second order.
        int intH = Integer.parseInt(executeHexTime.substring(0, 2), 16);
        int intM = Integer.parseInt(executeHexTime.substring(2, 4), 16);
        int intS = Integer.parseInt(executeHexTime.substring(4, 6), 16);

        return new int[]{intH, intM, intS};
    }

    public void setExecuteHexTime(String executeHexTime) {
        this.executeHexTime = executeHexTime;
    }

    /**
     * Each part is expected in 0..255 so its hex form stays one or two digits and the six-char
     * layout holds. Example: 14, 43 and 29 give "e", "2b" and "1d", padded to "0e2b1d".
     */
    public void setExecuteHexTime(int h, int m, int s) {

        String hh = Integer.toHexString(h);
        String mm = Integer.toHexString(m);
        String ss = Integer.toHexString(s);

        executeHexTime = (hh.length() < 2 ? "0" + hh : hh) + (mm.length() < 2 ? "0" + mm : mm) + (ss.length() < 2 ? "0" + ss : ss);
    }

    public String getExecuteType() {
        return executeType;
    }

    public void setExecuteType(String executeType) {
        this.executeType = executeType;
    }

    public String getExecuteCommand() {
        return executeCommand;
    }

    public void setExecuteCommand(String executeCommand) {
        this.executeCommand = executeCommand;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public static void main(String[] args) {

        String message = "550001cbe6b1e3cae4c8eb00000000000000000000000296500001";

        // Drops the first two chars, then slices fixed-width fields by offset: 4, 32, 8, 2 and 4
        // chars, named as socket, name, time, weekday and enable.
        message = message.substring(2);

        String socketNo = message.substring(0, 4);

        String timedTaskName = message.substring(4, 36);

        String time = message.substring(36, 44);

        String weekday = message.substring(44, 46);

        String isEable = message.substring(46, 50);

        System.out.println(Integer.toBinaryString(6) + "    "+isEable+"   " + timedTaskName + ":" + StringUtil.hexToStringGBK(timedTaskName) + "   "+time + "   " + Integer.toBinaryString(Integer.parseInt(weekday, 16)));
        System.out.println(Integer.toBinaryString(Integer.parseInt(message.substring(46, 47), 16)));
    }
}
