/*
 * Carries the data for one refund or return application: the refund record and order ids, the
 * refund type, reason id and text, the amount, a contact number, image references and a list of
 * order detail ids. It is a plain holder with getters and setters and no checks, so every field
 * stays null until set.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

public class RefundBean {
    private String refundReturnId;
    private String orderId;
    private String refundType;
    private String reasonId;
    private String reasonContent;
    /**
     * A String here, while RefundDetailsBean holds its amount as a double, so moving a value
     * between the two needs a conversion.
     */
    private String returnAmount;
    private String contactMobile;
    /**
     * Both lists are stored by reference from their setters, so later edits to the caller's list
     * show up here.
     */
    private List<String> imageList;
    private List<String> orderDetailIdsList;

    public String getRefundReturnId() {
        return refundReturnId;
    }

    public void setRefundReturnId(String refundReturnId) {
        this.refundReturnId = refundReturnId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(String returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getOrderDetailIdsList() {
        return orderDetailIdsList;
    }

    public void setOrderDetailIdsList(List<String> orderDetailIdsList) {
        this.orderDetailIdsList = orderDetailIdsList;
    }
}
