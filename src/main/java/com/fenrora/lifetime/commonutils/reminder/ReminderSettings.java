/*
 * Caps unread counts shown in badges at 99, so 150 displays as 99 while 42 stays 42.
 */
package com.fenrora.lifetime.commonutils.reminder;

public class ReminderSettings {
    public final static int MAX_UNREAD_SHOW_NUMBER = 99;
    public static int unreadMessageShowRule(int unreadNum) {
        return Math.min(ReminderSettings.MAX_UNREAD_SHOW_NUMBER, unreadNum);
    }
}
