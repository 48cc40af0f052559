/*
 * Carries one coupon between the coupon endpoints and screens, with a getter and setter for each
 * field. Parcelable support lets it be put into an Intent or Bundle. writeToParcel and the Parcel
 * constructor form a pair that walks the same field sequence, and CREATOR hands the parcel to that
 * constructor when the object is rebuilt. couponMoney and couponPayMoney are doubles, while
 * faceValue stays a string as received.
 */
package com.fenrora.lifetime.mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述:优惠券实体类
 */
public class CouponBean implements Parcelable {

    /**
     * couponMoney : 0.01
     * isGet : false
     * selectCoupon : true
     * useMsg : 无使用限制
     * couponName : 标题1
     * faceValue : 0.01
     * useDateMsg : 2018-09-14~2018-09-24
     * useConditionMsg : 无使用金额下限
     * couponId : 111
     * expireTime : 2018-09-24 23:59:59
     * faceUnit : 元
     * userCouponId : 333
     */

    private double couponMoney;
    /**
     * Starts false, so a bean built with the no-argument constructor reports isGet() as false
     * until setGet is called.
     */
    private boolean isGet = false;
    private String useMsg;
    private String couponName;
    private String faceValue;
    private String useDateMsg;
    private String useConditionMsg;
    private String couponId;
    private String expireTime;
    private String faceUnit;
    private String userCouponId;
    // 优惠券可优惠金额
    private double couponPayMoney;

    public double getCouponPayMoney() {
        return couponPayMoney;
    }

    public void setCouponPayMoney(double couponPayMoney) {
        this.couponPayMoney = couponPayMoney;
    }

    public CouponBean() {

    }
    /**
     * Reads the values in exactly the order writeToParcel writes them. A Parcel stores no field
     * names, so adding, removing or moving a field in one method without the other shifts every
     * later value into the wrong field.
     */
    protected CouponBean(Parcel in) {
        useMsg = in.readString();
        couponName = in.readString();
        // couponMoney is parcelled right after couponPayMoney, so it survives a round trip
        // through a parcel.
        couponPayMoney = in.readDouble();
        couponMoney = in.readDouble();
        faceValue = in.readString();
        useDateMsg = in.readString();
        useConditionMsg = in.readString();
        couponId = in.readString();
        // Any non-zero byte reads as true. writeToParcel only ever writes 1 or 0.
        isGet = in.readByte() != 0;
        expireTime = in.readString();
        faceUnit = in.readString();
        userCouponId = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild CouponBean instances, and to allocate
     * arrays of them through newArray.
     */
    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            return new CouponBean[size];
        }
    };

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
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

    public String getFaceValue() {
        return faceValue;
    }

    public void setFaceValue(String faceValue) {
        this.faceValue = faceValue;
    }

    public String getUseDateMsg() {
        return useDateMsg;
    }

    public void setUseDateMsg(String useDateMsg) {
        this.useDateMsg = useDateMsg;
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

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getFaceUnit() {
        return faceUnit;
    }

    public void setFaceUnit(String faceUnit) {
        this.faceUnit = faceUnit;
    }

    public String getUserCouponId() {
        return userCouponId;
    }

    public void setUserCouponId(String userCouponId) {
        this.userCouponId = userCouponId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor. For example, a new
        // String field written after userCouponId must also be read after userCouponId there.
        dest.writeString(useMsg);
        dest.writeString(couponName);
        dest.writeDouble(couponPayMoney);
        dest.writeDouble(couponMoney);
        dest.writeString(faceValue);
        dest.writeString(useDateMsg);
        dest.writeString(useConditionMsg);
        dest.writeString(couponId);
        // isGet is stored as a single byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isGet ? 1 : 0));
        dest.writeString(expireTime);
        dest.writeString(faceUnit);
        dest.writeString(userCouponId);
    }
}
