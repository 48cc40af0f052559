/*
 * Holds the full detail of one refund or return: its type and type name, amount, several state
 * texts and the remaining time, apply and refund times, a refund number, courier details, the
 * store phone, two image lists, display flags for revoking and updating the application, and the
 * product lines involved. It has no logic of its own; each value is stored and returned as given.
 * RefundImageListBean pairs one image with a sort index. Times, state texts and flags are strings,
 * so any parsing or comparison happens in the code that reads them.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

public class RefundDetailsBean {

    private String orderId;
    private String refundType;
    private String refundTypeName;
    private String refundReturnId;
    private String returnType;
    /**
     * A double here, unlike the String amount in RefundBean and RefundSubmitData, so a value
     * copied between them must be converted.
     */
    private double returnAmount;
    /**
     * refundStateDescribe, stateDescribe and showStateDescribe are three independent strings;
     * nothing here derives one from another or keeps them in step.
     */
    private String refundStateDescribe;
    /**
     * Stored as text rather than a number, so any countdown built on it must parse the string
     * first.
     */
    private String refundSurplusTime;
    private String stateDescribe;
    /**
     * Both times are plain strings; no date type or format is enforced here.
     */
    private String refundApplyTime;
    private String refundTime;
    private String refundSn;
    private String wyImAccid;
    private String expressName;
    private String expressNo;
    private String expressMobile;
    private String expressDescribe;
    private String storePhone;
    private String refundReasonInfo;
    private String showStateDescribe;
    /**
     * Both image lists hold RefundImageListBean entries. Each entry carries its own sortIndex, and
     * this class never re-sorts the lists by it.
     */
    private List<RefundImageListBean> refundImageList;
    private List<RefundImageListBean> expressImageList;
    private List<String> showDescribeList;
    /**
     * These flags are strings rather than booleans, so callers compare the values themselves to
     * decide whether to show the revoke or update actions.
     */
    private String isShowRevokeApply;
    private String isShowUpdateApply;
    private List<ProductListBean> productList;

    public String getWyImAccid() {
        return wyImAccid;
    }

    public void setWyImAccid(String wyImAccid) {
        this.wyImAccid = wyImAccid;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getRefundTypeName() {
        return refundTypeName;
    }

    public void setRefundTypeName(String refundTypeName) {
        this.refundTypeName = refundTypeName;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressDescribe() {
        return expressDescribe;
    }

    public void setExpressDescribe(String expressDescribe) {
        this.expressDescribe = expressDescribe;
    }

    public String getExpressMobile() {
        return expressMobile;
    }

    public void setExpressMobile(String expressMobile) {
        this.expressMobile = expressMobile;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<RefundImageListBean> getExpressImageList() {
        return expressImageList;
    }

    public void setExpressImageList(List<RefundImageListBean> expressImageList) {
        this.expressImageList = expressImageList;
    }

    public String getRefundReasonInfo() {
        return refundReasonInfo;
    }

    public void setRefundReasonInfo(String refundReasonInfo) {
        this.refundReasonInfo = refundReasonInfo;
    }

    public String getRefundStateDescribe() {
        return refundStateDescribe;
    }

    public void setRefundStateDescribe(String refundStateDescribe) {
        this.refundStateDescribe = refundStateDescribe;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public void setStateDescribe(String stateDescribe) {
        this.stateDescribe = stateDescribe;
    }

    public String getRefundApplyTime() {
        return refundApplyTime;
    }

    public void setRefundApplyTime(String refundApplyTime) {
        this.refundApplyTime = refundApplyTime;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getRefundReturnId() {
        return refundReturnId;
    }

    public void setRefundReturnId(String refundReturnId) {
        this.refundReturnId = refundReturnId;
    }

    public String getIsShowRevokeApply() {
        return isShowRevokeApply;
    }

    public void setIsShowRevokeApply(String isShowRevokeApply) {
        this.isShowRevokeApply = isShowRevokeApply;
    }

    public String getIsShowUpdateApply() {
        return isShowUpdateApply;
    }

    public void setIsShowUpdateApply(String isShowUpdateApply) {
        this.isShowUpdateApply = isShowUpdateApply;
    }

    public String getRefundSurplusTime() {
        return refundSurplusTime;
    }

    public void setRefundSurplusTime(String refundSurplusTime) {
        this.refundSurplusTime = refundSurplusTime;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(double returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getRefundSn() {
        return refundSn;
    }

    public void setRefundSn(String refundSn) {
        this.refundSn = refundSn;
    }

    public String getShowStateDescribe() {
        return showStateDescribe;
    }

    public void setShowStateDescribe(String showStateDescribe) {
        this.showStateDescribe = showStateDescribe;
    }

    public List<RefundImageListBean> getRefundImageList() {
        return refundImageList;
    }

    public void setRefundImageList(List<RefundImageListBean> refundImageList) {
        this.refundImageList = refundImageList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller change this bean
     * too.
     */
    public List<String> getShowDescribeList() {
        return showDescribeList;
    }

    public void setShowDescribeList(List<String> showDescribeList) {
        this.showDescribeList = showDescribeList;
    }

    /**
     * Like the other list getters, this hands out the stored reference, which may be null if the
     * list was never set.
     */
    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * One image in a refund or courier image list; the order of images comes from sortIndex.
     */
    public static class RefundImageListBean {

        private String image;
        /**
         * Defaults to 0 when not set, so entries that never received an index all share position
         * 0.
         */
        private int sortIndex;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }
    }
}
