/*
 * The outer class holds nothing itself; the count lives in DataBean.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * Unread message count; the service types its answer straight to DataBean.
 */
public class GetNotificationCountBean {

    public static class DataBean {
        /**
         * An int, so it reads 0 until a value is set.
         */
        private int notReadCount;

        public int getNotReadCount() {
            return notReadCount;
        }
    }
}
