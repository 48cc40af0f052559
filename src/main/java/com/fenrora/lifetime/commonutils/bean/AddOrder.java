/*
 * Parcelable result of placing an order, rebuilt on the receiving page through CREATOR; it holds
 * two id lists and a pay flag string.
 */
package com.fenrora.lifetime.commonutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 下单/待支付订单的返回：要支付的订单号、可查看的订单号和是否需要支付（"N" 为无需支付）。
 * 在结算、支付和支付结果页之间通过 Parcel 传递。
 */
public class AddOrder implements Parcelable {

    private List<String> orderIds;
    private List<String> orderLookIds;
    private String needPay;

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }

    public List<String> getOrderLookIds() {
        return orderLookIds;
    }

    public String getNeedPay() {
        return needPay;
    }

    public AddOrder() {
    }

    protected AddOrder(Parcel in) {
        // createStringArrayList returns null for a list written as null, so a null orderIds or
        // orderLookIds survives the round trip as null, not as an empty list.
        this.orderIds = in.createStringArrayList();
        this.orderLookIds = in.createStringArrayList();
        this.needPay = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeStringList(this.orderIds);
        dest.writeStringList(this.orderLookIds);
        dest.writeString(this.needPay);
    }

    public static final Parcelable.Creator<AddOrder> CREATOR = new Parcelable.Creator<AddOrder>() {
        @Override
        public AddOrder createFromParcel(Parcel source) {
            // Called by the framework when an Intent extra or Bundle entry holding this object is
            // read back.
            return new AddOrder(source);
        }

        @Override
        public AddOrder[] newArray(int size) {
            return new AddOrder[size];
        }
    };
}
