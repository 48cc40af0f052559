/*
 * A product the buyer may pick for after-sales: detail id, name, image, price and count, plus a
 * selection flag.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 可申请售后的商品，check 为是否选中。
 */
public class RefundGoodsListBean {
    private String orderDetailId;
    private String productName;
    private String productImageUrl;
    private double productPrice;
    private int productNum;
    /**
     * The only mutable field: it starts false and changes only through setCheck, so a list of
     * these keeps which items the buyer ticked.
     */
    private boolean check;

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public int getProductNum() {
        return productNum;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
