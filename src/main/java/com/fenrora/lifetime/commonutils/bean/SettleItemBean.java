/*
 * Pairs a skuId with a product count as one input item for settlement. The constructor fills both
 * fields, and the setters can change them later.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * Description 结算商品的入参
 */
public class SettleItemBean {

    /**
     * skuId 商品的skuId
     */
    private String skuId;

    /**
     * productNum 商品的数量
     */
    private int productNum;

    /**
     * Neither argument is checked, so a null skuId or a zero or negative count is stored as given.
     */
    public SettleItemBean(String skuId, int productNum) {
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
