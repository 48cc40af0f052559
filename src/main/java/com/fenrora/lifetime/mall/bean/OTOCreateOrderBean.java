/*
 * Request body for creating an in-store service order, built only through setters: the caller
 * fills the store, address, amounts, message and product list. There are no getters, so nothing in
 * this code reads the fields back.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * 创建到店服务订单（oto/user/order/create 的请求体）
 */
public class OTOCreateOrderBean {

    private String storeId;
    private String userAddressId;
    /**
     * Amounts are strings, so their number format is whatever the caller passes in; nothing here
     * checks or rounds them.
     */
    private String productAmount;
    private String orderAmount;
    private String buyerMsg;
    private List<ProductListBean> productList;

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setBuyerMsg(String buyerMsg) {
        this.buyerMsg = buyerMsg;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * One product line of the order; unlike OTOProductBean, the count here is a String.
     */
    public static class ProductListBean {
        private String productId;
        private String productNum;
        private String reserveTime;
        private String productType;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public void setReserveTime(String reserveTime) {
            this.reserveTime = reserveTime;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }
    }
}
