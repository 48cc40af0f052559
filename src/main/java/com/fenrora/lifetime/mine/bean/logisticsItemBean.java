/*
 * One processing record of a goods return: a time string and its content text.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 商品退货的处理记录。
 */
public class logisticsItemBean {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
