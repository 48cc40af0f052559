/*
 * Read-only record of one nearby product. It has no constructor or setters, so its fields can only
 * be filled reflectively, and any key missing from the data leaves its field null.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 同城周边商品；distance 单位为米，productType 为 OTO 时是到店服务。
 */
public class AroundProductsBean {
    private String id;
    private String productTitle;
    private String productJingle;
    private String productImage;
    private String headImage;
    private String productType;
    /**
     * The price is held as text, so it must be parsed before any arithmetic or comparison.
     */
    private String productPrice;
    /**
     * The distance is also text rather than a number, so converting or sorting it means parsing it
     * first.
     */
    private String distance;
    private String address;
    private String phone;

    public String getId() {
        return id;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getProductJingle() {
        return productJingle;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getProductType() {
        return productType;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
