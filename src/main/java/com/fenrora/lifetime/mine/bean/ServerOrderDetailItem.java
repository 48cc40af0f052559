/*
 * Detail of a service order as read-only fields: ids and sn, type, state and comment state, times,
 * store contact, receiver, buyer message, cancel reason, payment data, refund fields, a product
 * count, the amount to pay and the item list. Apart from the count and the amount every value is a
 * string, so flags and states have to be read as text, not as booleans or enums.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.ArrayList;

/**
 * 服务订单详情。
 */
public class ServerOrderDetailItem {
    private String orderId;
    private String orderSn;
    private String orderType;
    private String orderState;
    private String commentState;
    private String addTime;
    /**
     * hour and min are separate strings; nothing here checks their range or format.
     */
    private String hour;
    private String min;
    private String storeName;
    private String storePhone;
    private String wyImAccid;
    private String receiverName;
    private String receiverPhone;
    private String receiveAddress;
    private String buyerMsg;
    private String cancelReason;
    private String paySn;
    private String payTime;
    private String payCode;
    /**
     * A string rather than a boolean, so its value must be compared as text; null when not filled.
     */
    private String isCanApplyRefund;
    private String refundOrderId;
    /**
     * Kept as given and not derived from list, so the two can differ.
     */
    private int totalProductNum;
    /**
     * Amount to pay as a double; stays 0.0 if never filled, so a missing value cannot be told
     * apart from zero.
     */
    private double needPayAmount;
    /**
     * The items reuse ServerListItem.ListBean; the getter returns this same ArrayList, so changes
     * made through it show up in the bean.
     */
    private ArrayList<ServerListItem.ListBean> list;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getCommentState() {
        return commentState;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getHour() {
        return hour;
    }

    public String getMin() {
        return min;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getWyImAccid() {
        return wyImAccid;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getBuyerMsg() {
        return buyerMsg;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public String getPaySn() {
        return paySn;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getIsCanApplyRefund() {
        return isCanApplyRefund;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public int getTotalProductNum() {
        return totalProductNum;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public ArrayList<ServerListItem.ListBean> getList() {
        return list;
    }
}
