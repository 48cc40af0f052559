/*
 * Pairs a balance amount with a page of WalletLog entries in public fields. Because the amount is
 * a boxed Double, it can be null.
 */
package com.fenrora.lifetime.mine.bean;

import com.fenrora.lifetime.commonutils.bean.PageBean;

public class WalletData {
    public Double moneyNum;
    public PageBean<WalletLog> pageBean;

    public WalletData() {
    }

    public WalletData(Double moneyNum, PageBean<WalletLog> logs) {
        this.moneyNum = moneyNum;
        this.pageBean = logs;
    }
}
