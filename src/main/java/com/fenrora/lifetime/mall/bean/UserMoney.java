/*
 * Wallet balance as a double; it reads 0.0 if it was never set.
 */
package com.fenrora.lifetime.mall.bean;

/**
 * 钱包余额（user/account/wallet/info）
 */
public class UserMoney {

    private double money;

    public double getMoney() {
        return money;
    }
}
