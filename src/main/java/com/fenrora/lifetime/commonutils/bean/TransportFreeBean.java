/*
 * Pairs a skuId with a purchase count as the input for checking free shipping. The no-argument
 * constructor leaves skuId null and the count at zero.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * Describe: 判断是否包邮的Bean
 */

public class TransportFreeBean {

    /**
     * skuId 商品的skuId
     */
    private String skuId;
    /**
     * productNum 购买的数量
     */
    private int productNum;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * The count is stored as an int but returned widened to a double, so a stored 3 comes back as
     * 3.0.
     */
    public double getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public TransportFreeBean() {
    }

    public TransportFreeBean(String skuId, int productNum) {
        this.skuId = skuId;
        this.productNum = productNum;
    }
}
