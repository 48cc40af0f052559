/*
 * Groups refund-related fields: two ids, reason text and info, two amounts, a contact number, a
 * refund type, and lists of images and goods. It implements Serializable, so the whole object can
 * be put in an Intent or Bundle and written by Java serialization.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateRefundBean implements Serializable {


    private String refundReturnId;
    private String reasonId;
    private String reasonContent;  //退款原因 Info
    /**
     * Kept separate from returnAmount. Nothing in this class checks that returnAmount stays at or
     * below this value.
     */
    private double returnSysMaxAmount;
    private String contactMobile;
    private String refundType;
    private String reasonInfo;

    public String getReasonInfo() {
        return reasonInfo;
    }

    public void setReasonInfo(String reasonInfo) {
        this.reasonInfo = reasonInfo;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }


    public double getReturnSysMaxAmount() {
        return returnSysMaxAmount;
    }

    public void setReturnSysMaxAmount(double returnSysMaxAmount) {
        this.returnSysMaxAmount = returnSysMaxAmount;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getRefundReturnId() {
        return refundReturnId;
    }

    public void setRefundReturnId(String refundReturnId) {
        this.refundReturnId = refundReturnId;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(double returnAmount) {
        this.returnAmount = returnAmount;
    }

    /**
     * A double. Like returnSysMaxAmount, it is stored exactly as set, with no rounding or range
     * check.
     */
    private double returnAmount;

    public List<RemarkImageBean> getRefundImageList() {
        return refundImageList;
    }

    public void setRefundImageList(List<RemarkImageBean> refundImageList) {
        this.refundImageList = refundImageList;
    }

    /**
     * Serializing this object also serializes the list and its elements. Those elements must be
     * Serializable, or writing fails with NotSerializableException. The same holds for
     * productList.
     */
    private List<RemarkImageBean> refundImageList;

    public List<RefundGoodsBean> getProductList() {
        return productList;
    }

    public void setProductList(List<RefundGoodsBean> productList) {
        this.productList = productList;
    }

    private List<RefundGoodsBean> productList;
}
