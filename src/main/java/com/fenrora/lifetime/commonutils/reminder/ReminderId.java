/*
 * Integer keys naming reminder categories, with -1 marking an invalid reminder.
 */
package com.fenrora.lifetime.commonutils.reminder;

/**
 * 提醒类别的id
 */
public class ReminderId {
    public static final int INVALID = -1;   //无效的提醒

    public static final int SESSION = 0;    //消息会话列表
    public static final int CONTACT = 1;    //通讯录
}
