/*
 * Immutable carrier of the chosen quantity for add-to-cart; it is set once and only read after
 * that.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 规格弹窗点“加入购物车”时发出的事件，带所选数量；商品详情页收到后加入购物车。
 */
public class addShopCatEvent {
    private int num;

    public addShopCatEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
