/*
 * Carries one unified payment request: business type and order ids are set at construction, the
 * pay code either then or later, and the house id and payment password only through setters.
 * Fields hold the given references, so orderIds is the caller's own list, not a copy.
 */
package com.fenrora.lifetime.commonutils.pay;

import java.util.List;

/**
 * 调用统一支付的实体类
 */
public class PayEntry {
   private String familyHouseId;
   private String payPwd;
    /**
     * 支付的业务类型 例如：缴费支付
     */
    private String payBusinessType;

    /**
     * 订单的orderId 可以为多个，也可以为一个
     */
    private List<String> orderIds;

    /**
     * 支付类型 例如：支付宝支付
     */
    private String payCode;

    /**
     * With this constructor payCode stays null until setPayCode is called.
     */
    public PayEntry(String payBusinessType, List<String> orderIds) {
        this.payBusinessType = payBusinessType;
        this.orderIds = orderIds;
    }

    public PayEntry(String payBusinessType, List<String> orderIds, String payCode) {
        this.payBusinessType = payBusinessType;
        this.orderIds = orderIds;
        this.payCode = payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public String getFamilyHouseId() {
        return familyHouseId;
    }

    /**
     * Not set by either constructor, so it is null until this is called.
     */
    public void setFamilyHouseId(String familyHouseId) {
        this.familyHouseId = familyHouseId;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getPayBusinessType() {
        return payBusinessType;
    }

    public void setPayBusinessType(String payBusinessType) {
        this.payBusinessType = payBusinessType;
    }

    public List<String> getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(List<String> orderIds) {
        this.orderIds = orderIds;
    }
}
