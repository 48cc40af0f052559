/*
 * Total item count of the cart; num reads 0 if it was never set.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 购物车商品总数（cart/num）
 */
public class ShopCartNumBean {

    private int num;

    public int getNum() {
        return num;
    }
}
