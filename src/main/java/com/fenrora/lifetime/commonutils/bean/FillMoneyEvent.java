/*
 * isSuccess is public and is set only by the constructor here.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 账户充值完成，通知其他页面刷新
 */
public class FillMoneyEvent {

    public boolean isSuccess;

    public FillMoneyEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
