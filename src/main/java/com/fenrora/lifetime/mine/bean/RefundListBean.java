/*
 * One after-sales list entry: its id, refund type, state text, store name and avatar, and its
 * products.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 售后列表的一项：商品退货（MALL_REFUND）或 O2O 退款。
 */
public class RefundListBean {
    private String id;
    /**
     * A plain string, not an enum, so any kind sent in the data is kept as is and an unknown one
     * does not fail here.
     */
    private String refundType;
    private String refundStateDescribe;
    private String storeName;
    private String storeAvatarImg;
    private List<RefundGoodsItemBean> productList;

    public String getId() {
        return id;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getRefundStateDescribe() {
        return refundStateDescribe;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAvatarImg() {
        return storeAvatarImg;
    }

    public List<RefundGoodsItemBean> getProductList() {
        return productList;
    }
}
