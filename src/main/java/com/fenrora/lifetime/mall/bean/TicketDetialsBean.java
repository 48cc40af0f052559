/*
 * Coupon detail model: store name, face value and unit, conditions, expiry, claim limit, product
 * restriction, user-level text and a product list. Every value except the list is a string. The
 * class only stores and returns them, with no checks or defaults.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * 优惠卷详情实体类
 */

public class TicketDetialsBean {
    private String storeName; //所属商店名字
    private String faceValue; //优惠多少钱
    private String useConditionMsg; //使用条件描述
    private String couponName;//优惠券名字
    private String expireTime;//过期时间
    /**
     * A count carried as a string, so callers must parse it before using it as a number.
     */
    private String maxCollectNum;//领取数量
    /**
     * A string rather than a boolean, so any yes or no test must compare its text.
     */
    private String useProductLimit;//是否限制使用商品
    private String userLevelNeedMsg;//用户等级描述
    /**
     * Pairs with faceValue as its unit, matching the same two fields in TicketBean.
     */
    private String faceUnit;

    public String getUseProductLimit() {
        return useProductLimit;
    }

    public void setUseProductLimit(String useProductLimit) {
        this.useProductLimit = useProductLimit;
    }

    public String getFaceUnit() {
        return faceUnit;
    }

    public void setFaceUnit(String faceUnit) {
        this.faceUnit = faceUnit;
    }

    /**
     * Returns the stored reference as is, null until setProductList is called.
     */
    public List<TicketDetials> getProductList() {
        return productList;
    }

    public void setProductList(List<TicketDetials> productList) {
        this.productList = productList;
    }


    /**
     * Declared below its accessors, which Java allows anywhere in a class body.
     */
    private List<TicketDetials> productList;
    public String getUserLevelNeedMsg() {
        return userLevelNeedMsg;
    }

    public void setUserLevelNeedMsg(String userLevelNeedMsg) {
        this.userLevelNeedMsg = userLevelNeedMsg;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getMaxCollectNum() {
        return maxCollectNum;
    }

    public void setMaxCollectNum(String maxCollectNum) {
        this.maxCollectNum = maxCollectNum;
    }

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getUseConditionMsg() {
        return useConditionMsg;
    }

    public void setUseConditionMsg(String useConditionMsg) {
        this.useConditionMsg = useConditionMsg;
    }
}
