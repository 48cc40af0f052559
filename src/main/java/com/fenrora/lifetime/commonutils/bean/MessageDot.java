/*
 * Holds a notification count, zero until set. Nothing here rejects negative values.
 */
package com.fenrora.lifetime.commonutils.bean;

public class MessageDot {

    private int notificationNum;

    public int getNotificationNum() {
        return notificationNum;
    }

    public void setNotificationNum(int notificationNum) {
        this.notificationNum = notificationNum;
    }
}
