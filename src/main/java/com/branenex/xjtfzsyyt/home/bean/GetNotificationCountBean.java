/*
 * DataBean holds the unread count as an int, so a missing count reads as 0.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 未读消息数。
 */
public class GetNotificationCountBean {

    public static class DataBean {
        private int notReadCount;

        public int getNotReadCount() {
            return notReadCount;
        }
    }
}
