/*
 * Holds one order's details: identifiers, payment info, money amounts, address, state flags and
 * product lines, each with a plain getter and setter. The class computes nothing: flags such as
 * isPay and isRefund stay raw strings, and every money value is a double. Field declarations are
 * spread through the body between accessors, so check the whole class before adding one.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.ArrayList;

public class OrderDetailItem {

    /**
     * orderId and orderSn are separate strings, and nothing here links one to the other.
     */
    private String orderId;
    private String orderSn;
    private String addTime;
    private String paySn;
    private String payTime;
    private String payCode;
    private String cancelCause;
    /**
     * Money values are doubles, so sums of them can carry binary rounding; for example 0.1 plus
     * 0.2 gives 0.30000000000000004, so round before display.
     */
    private double orderAmount;
    private double expressFee;
    private double integralMoney;
    private double totalMoney;
    /**
     * Primitive count, so it reads 0 when the data leaves it out.
     */
    private int totalProductNum;
    private String storeId;
    private String storeName;
    private String invoiceTitle;
    private String receiveAddress;
    private String areaInfo;
    /**
     * Order state is kept as raw text, and this class maps none of its values.
     */
    private String orderState;
    /**
     * isShowExtendReceive, isPay and isShowAfterSalesApply are string flags that are stored and
     * returned without any check.
     */
    private String isShowExtendReceive;
    private String commentState;
    private String receiveTimeMsg;
    private String buyerMsg;
    private String isPay;
    private String wyImAccid;
    private String isShowAfterSalesApply;
    /**
     * Product lines reuse OrderListItem.ProductListBean, and the list stays null until it is set.
     */
    private ArrayList<OrderListItem.ProductListBean> productList;

    public String getCancelCause() {
        return cancelCause;
    }

    public void setCancelCause(String cancelCause) {
        this.cancelCause = cancelCause;
    }

    public String getWyImAccid() {
        return wyImAccid;
    }

    public void setWyImAccid(String wyImAccid) {
        this.wyImAccid = wyImAccid;
    }

    public String getIsShowAfterSalesApply() {
        return isShowAfterSalesApply;
    }

    public void setIsShowAfterSalesApply(String isShowAfterSalesApply) {
        this.isShowAfterSalesApply = isShowAfterSalesApply;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    /**
     * Declared between accessors but handled like the other amounts: primitive doubles that start
     * at 0.0.
     */
    private double couponMoney;
    private double fullReliefMoney;
    private double productAmount;

    public String getReceiveTimeMsg() {
        return receiveTimeMsg;
    }

    public void setReceiveTimeMsg(String receiveTimeMsg) {
        this.receiveTimeMsg = receiveTimeMsg;
    }

    public String getIsShowExtendReceive() {
        return isShowExtendReceive;
    }

    public void setIsShowExtendReceive(String isShowExtendReceive) {
        this.isShowExtendReceive = isShowExtendReceive;
    }

    /**
     * Another string flag declared among the accessors; it is null until set.
     */
    private String isRefund;

    /**
     * This second pair of accessors, spelled Ater, reads and writes the same isShowAfterSalesApply
     * field as the other pair. For example, setIsShowAterSalesApply with Y makes
     * getIsShowAfterSalesApply return Y as well.
     */
    public String getIsShowAterSalesApply() {
        return isShowAfterSalesApply;
    }

    public void setIsShowAterSalesApply(String isShowAterSalesApply) {
        this.isShowAfterSalesApply = isShowAterSalesApply;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public double getFullReliefMoney() {
        return fullReliefMoney;
    }

    public void setFullReliefMoney(double fullReliefMoney) {
        this.fullReliefMoney = fullReliefMoney;
    }

    public double getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(double productAmount) {
        this.productAmount = productAmount;
    }

    public String getBuyerMsg() {
        return buyerMsg;
    }

    public void setBuyerMsg(String buyerMsg) {
        this.buyerMsg = buyerMsg;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getIntegralMoney() {
        return integralMoney;
    }

    public void setIntegralMoney(double integralMoney) {
        this.integralMoney = integralMoney;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTotalProductNum() {
        return totalProductNum;
    }

    public void setTotalProductNum(int totalProductNum) {
        this.totalProductNum = totalProductNum;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getAreaInfo() {
        return areaInfo;
    }

    public void setAreaInfo(String areaInfo) {
        this.areaInfo = areaInfo;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public double getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(double expressFee) {
        this.expressFee = expressFee;
    }

    public String getCommentState() {
        return commentState;
    }

    public void setCommentState(String commentState) {
        this.commentState = commentState;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this order's product
     * lines.
     */
    public ArrayList<OrderListItem.ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<OrderListItem.ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * hour and min hold time parts as strings, and nothing here ties them to addTime, payTime or
     * receiveTimeMsg.
     */
    private String hour;
    private String min;

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
