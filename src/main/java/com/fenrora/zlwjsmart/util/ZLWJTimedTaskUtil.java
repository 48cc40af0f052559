/*
 * Builds and parses the hex strings exchanged with the zlWJHostEngine host for timed tasks. A sync
 * request names a task slot by index. The host's reply is read by fixed character offsets into a
 * ZLWJTimedTaskBean, and the execute command is rebuilt from its type and command index, using the
 * local commands database for type 11. getTimeTaskSettingCommand goes the other way: it packs a
 * bean into a framed command whose body checkTimeTaskSettingCommand sums. Every reader first drops
 * two leading characters of the reply, so all offsets below count from after them.
 */
package com.fenrora.zlwjsmart.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenrora.zlwjsmart.bean.ZLWJTimedTaskBean;
import com.fenrora.zlwjsmart.db.ZLWJCommandsDBHelper;
import com.fenrora.zlwjsmart.db.ZLWJDbUtil;

import java.util.ArrayList;
import java.util.List;

public class ZLWJTimedTaskUtil {

    /**
     * get hex command for synchronizing time task with zlWJHostEngine host,
     *
     *
     * @param hostEngineTimeTaskCommandIndex the index of command, written into the command in hex format
     *
     * @return the format is: 55 + hostEngineTimeTaskCommandIndex (hex, padded with leading zeros) + 1101
     */
    public static String getTimeTaskSynchronizeCommand(int hostEngineTimeTaskCommandIndex) {
        // One hex digit is padded to four characters and two digits get two zeros, so 5 gives
        // "5500051101" and 26 gives "55001a1101"; toHexString yields lowercase digits.
        String index = Integer.toHexString(hostEngineTimeTaskCommandIndex);
        if (index.length() == 1) {
            index = "000" + index;
        } else {
            index = "00" + index;
        }
        return "55".concat(index).concat("1101");
    }

    /**
     * get task's name from raw data of zlWJHostEngine host
     *
     * @param rawData the raw data replied from zlWJHostEngine host
     * @return the task's name，not formatted in hex，well formatted in GBK
     */
    public static String getTimedTaskName(String rawData) {
        //skip the first two characters of rawData
        rawData = rawData.substring(2);

        // Characters 4 to 36 are 32 hex digits, 16 bytes of name, following the four-digit task
        // index.
        return StringUtil.hexToStringGBK(rawData.substring(4, 36));  //two indexes corresponding to the fixed 32 characters place

    }

    /**
     * check if the timed task is enable
     *
     * @param rawData the raw data replied from zlWJHostEngine host
     * @return true as enable，false as disable
     */
    public static boolean checkTimedTaskEnable(String rawData) {
        //skip the first two characters of rawData
        rawData = rawData.substring(2);
        // Replies too short to hold the day byte at 44 to 46 count as disabled rather than
        // throwing.
        if (rawData.length() < 46) {
            return false;
        }
        String h = rawData.substring(44,46);
        // ORing with 0x100 forces a nine-digit binary string, and substring(2) drops that marker
        // and bit 7, which parseTimedTask reads as the repeat flag, so only the seven week-day
        // bits decide: "80" gives "0000000" and false, "81" gives "0000001" and true.
        String binaryData = Integer.toBinaryString(Integer.parseInt(h,16) | 0x100).substring(2);
        return binaryData.contains("1");
    }

    /**
     * To parse timed task data from raw data
     *
     * @param rawData the raw data replied from zlWJHostEngine host
     * @return the parsed timed task
     */
    public static ZLWJTimedTaskBean parseTimedTask(Context context, String rawData) {

        //skip the first two characters of rawData
        rawData = rawData.substring(2);

        // Layout: index 0-4, name 4-36, two unread characters, time 38-44, day byte 44-46, open
        // flag and type digit at 46, command index 47-50; a shorter reply throws
        // StringIndexOutOfBoundsException.
        String taskIndex = rawData.substring(0, 4);
        String taskName = rawData.substring(4, 36);
        String hexTime = rawData.substring(38, 44);
        String day = Integer.toBinaryString(Integer.parseInt(rawData.substring(44, 46), 16));
        String typeStatus = Integer.toBinaryString(Integer.parseInt(rawData.substring(46, 47), 16));
        // Left-padding restores the leading zero bits that toBinaryString drops, so charAt(0) is
        // always bit 7 of the day byte.
        for (int i = day.length(); i < 8; i++) {
            day = "0" + day;
        }
        for (int i = typeStatus.length(); i < 3; i++) {
            typeStatus = "0" + typeStatus;
        }

        // "1a3" becomes "1 A3", which the cases below extend to "CC 01 A3 00 01" or the lookup key
        // "BB 01 A3".
        String commandIndex = (rawData.substring(47, 48) + " " + rawData.substring(48, 50)).toUpperCase();

        ZLWJTimedTaskBean timeTaskBean = new ZLWJTimedTaskBean();

        timeTaskBean.setTaskName(StringUtil.hexToStringGBK(taskName));
        timeTaskBean.setHostEngineTimedTaskIndex(Integer.parseInt(taskIndex, 16));  //four hex digits, format: 0000
        timeTaskBean.setExecuteHexTime(hexTime);
        List<Boolean> weekDayList = new ArrayList<>();
        // first bit is the repeat flag, the remaining bits are the week days in reverse order
        for (int i = 0; i < day.length(); i++) {
            if (i == 0) {
                timeTaskBean.setRepeat(day.charAt(i) == '1');
                continue;
            }
            // Inserting at the front reverses the order, so list index k holds bit k of the day
            // byte: "10000011" gives repeat true and [true, true, false, false, false, false,
            // false].
            weekDayList.add(0, day.charAt(i) == '1');
        }
        timeTaskBean.setWeekDayList(weekDayList);
        timeTaskBean.setOpen(typeStatus.charAt(0) == '1');
        // The two bits after the open flag pick the case below; any other value leaves the execute
        // command empty.
        timeTaskBean.setExecuteType(typeStatus.substring(1));

        String executeCommand = "";
        // Opened before the switch and closed after it, whichever case runs.
        SQLiteDatabase readableDatabase = ZLWJCommandsDBHelper.getInstance(context).getWritableDatabase();
        switch (timeTaskBean.getExecuteType()) {
            case "01":
                executeCommand = "CC"
                        + " 0" + commandIndex
                        + " " + "00 01";
                break;
            case "10":
                executeCommand = "DD"
                        + " 0" + commandIndex
                        + " " + "00 01";
                break;
            case "11":
                // With no database match the bare "X YY" index is kept as the command.
                List<String> commandContents = ZLWJDbUtil.getCommandByIndex(readableDatabase, 1, "BB"
                        + " 0" + commandIndex);
                if (commandContents.size() > 0) {
                    executeCommand = commandContents.get(0);
                }else{
                    executeCommand = commandIndex;
                }

                break;
            default:
                break;
        }
        readableDatabase.close();
        timeTaskBean.setExecuteCommand(executeCommand);
        Log.i("timedTask", taskName + "   " +  timeTaskBean.getTaskName() + "   " + commandIndex + "  " + timeTaskBean.getExecuteCommand() + "  " + timeTaskBean.getExecuteType());
        return timeTaskBean;

    }

    /**
     * get the command for setting the timed task
     *
     *
     * @return F0BB78D1 + index + name length + name + 00 + time + repeat/week days + type and status
     *         + command index + 19 + check sum + 23E8
     */
    public static String getTimeTaskSettingCommand(ZLWJTimedTaskBean timeTaskBean) {

        // taskLen is taken before padding, so it stays the real name length in hex digits and
        // gives the byte count written as s.
        StringBuilder taskNameBuffer = new StringBuilder(timeTaskBean.getHexTaskName());
        int taskLen = taskNameBuffer.length();
        String hexDayTime = timeTaskBean.getExecuteHexTime();
        String hexRepeatWeekLoop = "";
        // Unlike the four-digit index in the reply, the setting command carries the index as two
        // digits.
        String hexIndex = Integer.toHexString(timeTaskBean.getHostEngineTimedTaskIndex());
        if (hexIndex.length() == 1) {
            hexIndex = "0" + hexIndex;
        }

        for (int i = taskLen; i < 32; i++) {
            taskNameBuffer.append(0);
        }
        // Prepending mirrors parseTimedTask: list index 0 becomes the rightmost bit, and the
        // repeat flag goes in front as bit 7.
        for (boolean b : timeTaskBean.getWeekDayList()) {
            hexRepeatWeekLoop = (b ? "1" : "0") + hexRepeatWeekLoop;
        }
        hexRepeatWeekLoop = StringUtil.binaryString2hexString((timeTaskBean.isRepeat() ? "1" : "0") + hexRepeatWeekLoop);
        // Five zero bits, the open flag and two type bits make one byte; substring(1) below drops
        // the first character of its hex form, keeping the digit that parseTimedTask reads at
        // offset 46.
        String typeAndStatus = "00000" + (timeTaskBean.isOpen() ? "1" : "0")
                + timeTaskBean.getExecuteType();

        String hexRawExecuteData = timeTaskBean.getExecuteCommand();
        hexRawExecuteData = hexRawExecuteData.trim().replace(" ", "");
        char[] hex3 = new char[3];
        // Without spaces, characters 3 to 6 of "CC 01 A3 00 01" are "1A3", the command index; a
        // command shorter than six characters makes getChars throw.
        hexRawExecuteData.getChars(3, 6, hex3, 0);
        // A name of 8 hex digits gives "04".
        String s = Integer.toHexString((taskLen / 2));
        if (s.length() < 2) {
            s = "0" + s;
        }
        String data =
                hexIndex +
                        //length of task name in bytes, hex
                        s +
                        //hex task name padded to 32 characters
                        taskNameBuffer.toString() +
                        "00" +
                        //Day time hex
                        hexDayTime +
                        hexRepeatWeekLoop +
                        StringUtil.binaryString2hexString(typeAndStatus).substring(1) +
                        new String(hex3);
        // Only the body from the index to the command-index digits is summed for the check code,
        // not the F0BB78D1 prefix or the trailing bytes.
        data = "F0BB78D1" +
                data +
                "19" +
                checkTimeTaskSettingCommand(data) +
                "23E8";
        return data;


    }

    /**
     * calculate sum check data
     *
     * @param data the hex command body between the start symbol and 19
     * @return four characters check data
     */
    private static String checkTimeTaskSettingCommand(String data) {
        // Each two-digit pair is added as one byte, so body "0104" sums to 5 and yields "0005".
        int sum = 0;
        for (int i = 0; i < data.length() / 2; i++) {
            sum += Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        String checkCode = Integer.toHexString(sum);
        if (checkCode.length() < 4) {
            for (int i = checkCode.length(); i < 4; i++) {
                checkCode = "0" + checkCode;
            }
        }
        if (checkCode.length() > 4) {
            checkCode = data.substring(data.length() - 4, data.length());
        }
        return checkCode;
    }
}
