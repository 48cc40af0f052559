/*
 * One product line of a return order: its order-detail id, name, two image fields (productImage
 * and productImageUrl), two prices and a quantity. All fields are read-only through getters and
 * default to null or zero when not filled.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 退货单中的商品。
 */
public class ProductListBean {
    private String orderDetailId;
    private String productName;
    private String productImage;
    private String productImageUrl;
    private double productPrice;
    private double productBuyPrice;
    private int productNum;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public double getProductBuyPrice() {
        return productBuyPrice;
    }

    public int getProductNum() {
        return productNum;
    }
}
