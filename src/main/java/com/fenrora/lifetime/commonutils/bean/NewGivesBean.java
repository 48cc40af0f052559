/*
 * Serializable, mutable carrier for the new-user gift. isShow is a flag string that decides
 * whether the coupon dialog appears, and cardCoupons holds the CardCoupons to present.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * The new-user gift shown after login: whether to show the coupon dialog, and the experience
 * ticket it offers.
 */
public class NewGivesBean implements Serializable {

    private String isShow;
    private CardCoupons cardCoupons;

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public CardCoupons getCardCoupons() {
        return cardCoupons;
    }

    public void setCardCoupons(CardCoupons cardCoupons) {
        this.cardCoupons = cardCoupons;
    }
}
