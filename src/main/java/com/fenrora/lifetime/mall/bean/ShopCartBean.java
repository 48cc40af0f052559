/*
 * The body of updateCartNum: one skuId with its productNum.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * @Description: 提交购物车bean
 */
public class ShopCartBean {

    /**
     * skuId : 22
     * productNum : 22
     */

    private String skuId;
    private int productNum;

    /**
     * Both values are required at construction. The setters can change them before the request is
     * built.
     */
    public ShopCartBean(String skuId, int productNum) {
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
