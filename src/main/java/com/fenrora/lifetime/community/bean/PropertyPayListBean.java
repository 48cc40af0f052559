/*
 * The outer class only groups DataBean. Each outstanding bill has an id, fee name, amount and
 * billing month, with no setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 物业待缴账单。
 */
public class PropertyPayListBean {

    /**
     * 一笔物业待缴账单。
     */
    public static class DataBean {
        /**
         * The id identifies the bill. Its shape matches the prepaid entry, but it is a separate
         * type, so the two cannot be used in place of each other.
         */
        private String id;
        private String feeName;
        private double amount;
        private String month;

        public String getId() {
            return id;
        }

        public String getFeeName() {
            return feeName;
        }

        public double getAmount() {
            return amount;
        }

        public String getMonth() {
            return month;
        }
    }
}
