/*
 * Product shown while applying for a return: image URL and name, both read-only, in a Serializable
 * bean.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;

/**
 * 申请退货中的商品。
 */
public class RefundGoodsBean implements Serializable {
    private String productImagUrl;
    private String productName;

    public String getProductImagUrl() {
        return productImagUrl;
    }

    public String getProductName() {
        return productName;
    }
}
