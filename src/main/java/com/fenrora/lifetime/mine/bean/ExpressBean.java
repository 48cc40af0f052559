/*
 * Read-only courier choice with an id and a display name.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 退货快递公司。
 */
public class ExpressBean {
    private String expressId;
    private String expressName;

    public String getExpressId() {
        return expressId;
    }

    public String getExpressName() {
        return expressName;
    }
}
