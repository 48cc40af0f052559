/*
 * Immutable request holding only the house id, which is set once in the constructor.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 物业费支付请求：要缴的房屋（付它全部待缴账单）。
 */
public class NewPayEntry {
    private String houseId;

    public NewPayEntry(String houseId) {
        this.houseId = houseId;
    }
}
