/*
 * Pairs an int position with the CouponBean that belongs at it. Both are set by the one
 * constructor and can be replaced through the setters.
 */
package com.fenrora.lifetime.mall.bean;

public class CouponModifyEvent {
    /**
     * postion
     */
    private int ModifyPostion;
    private CouponBean couponBean;

    public int getModifyPostion() {
        return ModifyPostion;
    }

    public void setModifyPostion(int modifyPostion) {
        ModifyPostion = modifyPostion;
    }

    public CouponBean getCouponBean() {
        return couponBean;
    }

    public void setCouponBean(CouponBean couponBean) {
        this.couponBean = couponBean;
    }

    /**
     * There is no no-argument constructor, so every instance starts with both values given.
     */
    public CouponModifyEvent(int modifyPostion, CouponBean couponBean) {
        ModifyPostion = modifyPostion;
        this.couponBean = couponBean;
    }
}
