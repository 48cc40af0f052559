/*
 * Write-only order request filled through setters, with no getters. It nests three levels: the
 * order, its store list, and each store's products. Amounts are doubles, points are an int, and
 * flags are text.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * 提交商城订单（order/add 的请求体）
 */
public class ComitOrderBean {

    /**
     * Amounts are doubles, so totals built by adding several of them can carry binary rounding
     * error; 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double payAmount;
    /**
     * The points count and integralMoney are held separately, and nothing here keeps the two
     * consistent.
     */
    private int integral;
    private double integralMoney;
    private String userAddressId;
    private String invoiceTitle;
    /**
     * sourceFrom and buyFrom are free text, and this class applies no check to their values.
     */
    private String sourceFrom;
    private String buyFrom;
    /**
     * One entry per store taking part in the order.
     */
    private List<StoreListBean> storeList;

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setIntegralMoney(double integralMoney) {
        this.integralMoney = integralMoney;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setBuyFrom(String buyFrom) {
        this.buyFrom = buyFrom;
    }

    public void setStoreList(List<StoreListBean> storeList) {
        this.storeList = storeList;
    }

    /**
     * One store's part of the order: the product, order and express amounts, a logistics flag, the
     * buyer's note, a coupon reference and the products bought.
     */
    public static class StoreListBean {
        private String storeId;
        /**
         * productAmount, orderAmount and expressFee are each set on their own; this class never
         * adds them up, so any relation between them is left to the caller.
         */
        private double productAmount;
        private double orderAmount;
        /**
         * A text flag, not a boolean.
         */
        private String isLogistics;
        private double expressFee;
        private String buyerMsg;
        /**
         * The coupon reference for this store, held as text.
         */
        private String userCouponRefId;
        private List<ProductListBean> productList;

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setProductAmount(double productAmount) {
            this.productAmount = productAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setIsLogistics(String isLogistics) {
            this.isLogistics = isLogistics;
        }

        public void setExpressFee(double expressFee) {
            this.expressFee = expressFee;
        }

        public void setBuyerMsg(String buyerMsg) {
            this.buyerMsg = buyerMsg;
        }

        public void setUserCouponRefId(String userCouponRefId) {
            this.userCouponRefId = userCouponRefId;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        /**
         * One purchased SKU with its quantity, an int that nothing here checks is positive.
         */
        public static class ProductListBean {
            private String skuId;
            private int productNum;

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public void setProductNum(int productNum) {
                this.productNum = productNum;
            }
        }
    }
}
