/*
 * The outer type only holds DataBean and declares no fields of its own, so each card is read as a
 * DataBean.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 优惠券列表。
 */
public class CouponListBean {

    /**
     * 一张卡券；cardName 为“名称#说明”。
     */
    public static class DataBean {
        private String cardName;
        private String cardValidTime;
        private String cardNumber;
        private String cardImg;
        /**
         * cardStatus is kept as raw text, with no mapping in this class.
         */
        private String cardStatus;

        public String getCardName() {
            return cardName;
        }

        public String getCardValidTime() {
            return cardValidTime;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardImg() {
            return cardImg;
        }

        public String getCardStatus() {
            return cardStatus;
        }
    }
}
