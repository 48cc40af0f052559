/*
 * Read-only fee of one store; expressFee is a double, so adding several stores' fees can carry
 * floating-point rounding.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 一个店铺按收货地址算出的运费。
 */
public class TransportBean {

    private String storeId;
    private double expressFee;

    public String getStoreId() {
        return storeId;
    }

    public double getExpressFee() {
        return expressFee;
    }
}
