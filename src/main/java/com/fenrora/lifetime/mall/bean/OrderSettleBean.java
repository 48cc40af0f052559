/*
 * The reply body of orderSettle. It holds the amounts, the receiver's name, phone and address with
 * its userAddressId, the store, and a list of per-product entries, each behind a getter and setter
 * pair.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * @Description: 商品结算返回实体类
 */
public class OrderSettleBean {

    /**
     * orderAmount and productAmount are separate values taken from the reply. Neither is computed
     * from the list here.
     */
    private double orderAmount;
    private String receiverPhone;
    private String storeId;
    /**
     * isDefault is a String, not a boolean, so callers compare its text rather than test it as a
     * flag.
     */
    private String isDefault;
    private double productAmount;
    private String receiveAddress;
    private String userAddressId;
    private String receiverName;
    private List<ProductBean2> list;

    /**
     * Returns this same list object, not a copy, so changes made through it alter the bean.
     */
    public List<ProductBean2> getList() {
        return list;
    }

    public void setList(List<ProductBean2> list) {
        this.list = list;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public double getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(double productAmount) {
        this.productAmount = productAmount;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
