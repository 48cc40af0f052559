/*
 * Immutable carrier of the chosen quantity; it is set once in the constructor and only read after
 * that.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 规格弹窗点“立即购买”时发出的事件，带所选数量；商品详情页收到后去结算。
 */
public class NowBuyEvent {
    private int num;

    public NowBuyEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
