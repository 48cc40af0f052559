/*
 * Holds one product line of a goods return: its image URL, buy price, number returned and name. It
 * implements Serializable, so it can travel as a Serializable extra or through Java serialization;
 * every field is a String, double or int, and all of these serialize by default.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;

public class RefundGoodsItemBean implements Serializable {

    private String productImageUrl;
    private double productBuyPrice;
    private int returnNum;
    private String productName;

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public double getProductBuyPrice() {
        return productBuyPrice;
    }

    public void setProductBuyPrice(int productBuyPrice) {
        this.productBuyPrice = productBuyPrice;
    }

    public int getReturnNum() {
        return returnNum;
    }

    public void setReturnNum(int returnNum) {
        this.returnNum = returnNum;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
