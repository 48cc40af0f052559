/*
 * Read-only detail of one O2O refund: order id, store contact, type, reason, time, sn, status and
 * its display texts, pay type, amount, description lines, the refunded products and the buyer's
 * return information. Every field is reached only through a getter and is null or zero when not
 * filled.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * O2O 退款单详情。
 */
public class OtoRefundDetialsBean {
    private String orderId;
    private String wyImAccid;
    private String storePhone;
    private String type;
    private String reason;
    private String refundTime;
    private String sn;
    private String status;
    private String stateDescribe;
    private String showStateDescribe;
    private String showTimeState;
    private String payType;
    private double amount;
    private List<String> showDescribeList;
    /**
     * The refunded products reuse ProductListBean, the same item type as a return order.
     */
    private List<ProductListBean> refundProductList;
    /**
     * Return details the buyer entered, such as courier and delivery images; null if never filled.
     */
    private RefundInfoOTOBean refundInfo;

    public String getOrderId() {
        return orderId;
    }

    public String getWyImAccid() {
        return wyImAccid;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getSn() {
        return sn;
    }

    public String getStatus() {
        return status;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public String getShowStateDescribe() {
        return showStateDescribe;
    }

    public String getShowTimeState() {
        return showTimeState;
    }

    public String getPayType() {
        return payType;
    }

    public double getAmount() {
        return amount;
    }

    public List<String> getShowDescribeList() {
        return showDescribeList;
    }

    public List<ProductListBean> getRefundProductList() {
        return refundProductList;
    }

    public RefundInfoOTOBean getRefundInfo() {
        return refundInfo;
    }
}
