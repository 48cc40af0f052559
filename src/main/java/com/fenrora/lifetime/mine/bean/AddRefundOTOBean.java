/*
 * Data for starting an O2O refund; amount and products have only getters, so the class offers no
 * way to change them once filled.
 */
package com.fenrora.lifetime.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * O2O 新申请退款的数据：最多可退金额和商品。
 */
public class AddRefundOTOBean implements Serializable {
    private double amount;
    private List<ProductsBean> products;

    public double getAmount() {
        return amount;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }
}
