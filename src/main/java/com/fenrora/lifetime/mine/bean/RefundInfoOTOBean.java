/*
 * Return details the buyer filled in for an O2O refund: type, courier, tracking number, phone,
 * remark and delivery images.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * O2O 退款中买家填写的退货信息。
 */
public class RefundInfoOTOBean {
    private String type;
    private String expressName;
    private String sn;
    private String phone;
    private String remark;
    /**
     * Reuses UpdateRefundOTOBean.RefundVoucherBean, so each image carries both a storage key and a
     * display URL.
     */
    private List<UpdateRefundOTOBean.RefundVoucherBean> deliveryImages;

    public String getType() {
        return type;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getSn() {
        return sn;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    public List<UpdateRefundOTOBean.RefundVoucherBean> getDeliveryImages() {
        return deliveryImages;
    }
}
