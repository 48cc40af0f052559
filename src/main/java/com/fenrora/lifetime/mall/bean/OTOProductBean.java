/*
 * One product in a settle request for an in-store service, filled through setters and never read
 * back here; productNum is an int, so a count that was never set is 0.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 到店服务结算的一项商品（oto/user/order/settle/new 的请求体）
 */
public class OTOProductBean {

    private String productId;
    private int productNum;
    private String productType;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
