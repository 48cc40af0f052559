/*
 * One sku and its quantity, sent as an element of the body list for canUseCouponList.
 */
package com.fenrora.lifetime.mall.bean;

public class CouponListReqBean {

    /**
     * skuId : 56666
     * productNum : 333
     */

    private String skuId;
    private int productNum;

    /**
     * Both values are required at construction. The setters allow changes before the list is sent.
     */
    public CouponListReqBean(String skuId, int productNum) {
        this.skuId = skuId;
        this.productNum = productNum;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }
}
