/*
 * The outer class only namespaces DataBean. Each entry is a read-only payment with its amount,
 * time and method.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 物业缴费记录。
 */
public class PropertyPayHistoryBean {

    /**
     * 一笔缴费：金额、时间和支付方式。
     */
    public static class DataBean {
        /**
         * The amount is a double, while the time and payType are text.
         */
        private double amount;
        private String time;
        private String payType;

        public double getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }

        public String getPayType() {
            return payType;
        }
    }
}
