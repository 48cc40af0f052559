/*
 * One processing record of an O2O refund, with the same two strings, time and content.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * O2O 退款的处理记录。
 */
public class logisticsO2OItemBean {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
