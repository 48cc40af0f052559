/*
 * A product inside an O2O refund with image URL, name, price and count; it is Serializable so it
 * can sit in UpdateRefundOTOBean, which is Serializable too and lists these.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;

/**
 * O2O 退款中的商品。
 */
public class ProductsBean implements Serializable {
    private String productImageUrl;
    private String productName;
    private double productPrice;
    private int productNum;

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public int getProductNum() {
        return productNum;
    }
}
