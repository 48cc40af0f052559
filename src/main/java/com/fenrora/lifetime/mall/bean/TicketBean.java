/*
 * Coupon entry model: a name, several description texts, a face value and unit, an expiry time, a
 * start time, a received flag and two ids. It has only getters and setters and no checks, so any
 * field not set stays null, false or 0.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 优惠卷实体类
 */

public class TicketBean {
    /**
     * Held as a long while expireTime is held as text, so comparing the two needs a conversion on
     * the caller's side.
     */
    private long couponCanUseBeginTime;
    private String faceUnit;      //单位
    private String useDateMsg;    //使用时间限制描述
    private String useMsg;        //使用范围
    private String couponName;    //优惠券名字
    private String expireTime;    //过期时间
    /**
     * Kept as a string rather than a number, so any arithmetic on the amount needs parsing first.
     */
    private String faceValue;     //优惠多少钱
    private String useConditionMsg;//使用条件描述
    private String couponId;     //领取优惠券的id
    /**
     * Starts false and changes only through setGet; the accessor pair isGet and setGet follows the
     * bean naming for a boolean property named get.
     */
    private boolean isGet=false;
    /**
     * Separate from couponId, which the existing comment marks as the id used to claim the coupon;
     * this one is set independently and may stay null.
     */
    private String userCouponId;

    public long getCouponCanUseBeginTime() {
        return couponCanUseBeginTime;
    }

    public void setCouponCanUseBeginTime(long couponCanUseBeginTime) {
        this.couponCanUseBeginTime = couponCanUseBeginTime;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }

    public String getFaceUnit() {
        return faceUnit;
    }

    public void setFaceUnit(String faceUnit) {
        this.faceUnit = faceUnit;
    }

    public String getUseDateMsg() {
        return useDateMsg;
    }

    public void setUseDateMsg(String useDateMsg) {
        this.useDateMsg = useDateMsg;
    }

    public String getUseMsg() {
        return useMsg;
    }

    public void setUseMsg(String useMsg) {
        this.useMsg = useMsg;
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

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getUseConditionMsg() {
        return useConditionMsg;
    }

    public void setUseConditionMsg(String useConditionMsg) {
        this.useConditionMsg = useConditionMsg;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }
}
