/*
 * Carries the already-entered values of an O2O refund request so they can be shown again for
 * editing: amount, products, phone, type, reason text and id, remark and voucher images. The whole
 * graph is Serializable, including the ProductsBean items and the nested RefundVoucherBean, which
 * RefundInfoOTOBean also uses for its delivery images.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 修改 O2O 退款申请时的已填数据。
 */
public class UpdateRefundOTOBean implements Serializable {
    /**
     * Refund amount as a double; 0.0 if not filled.
     */
    private double amount;
    private List<ProductsBean> productList;
    private String userPhone;
    private String type;
    private String reason;
    private String reasonId;
    private String remark;
    private List<RefundVoucherBean> refundVoucher;

    public double getAmount() {
        return amount;
    }

    public List<ProductsBean> getProductList() {
        return productList;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonId() {
        return reasonId;
    }

    public String getRemark() {
        return remark;
    }

    public List<RefundVoucherBean> getRefundVoucher() {
        return refundVoucher;
    }

    /**
     * 凭证图片：imageUrl 为存储键，fullImageUrl 为显示地址。
     */
    public static class RefundVoucherBean implements Serializable {
        private String imageUrl;
        private String fullImageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getFullImageUrl() {
            return fullImageUrl;
        }
    }
}
