/*
 * Holds one wallet change record in public fields. toString prints the intro, type, amount and
 * time, with the two text fields in single quotes.
 */
package com.fenrora.lifetime.mine.bean;

public class WalletLog {
    /**
     * changeIntro : 充值
     * changeType : 2
     * changeNum : 100.0
     * createTime : 1970-01-19 20:01:51
     */

    public String changeIntro;
    public String state;
    public int changeType;  //（changeType：1、-1消费)2、充值 3微信充值 4支付宝充值
    public double changeNum;
    public String createTime;

    /**
     * Builds the text by concatenation. A null changeIntro or createTime prints as 'null' inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "WalletLog{" +
                "changeIntro='" + changeIntro + '\'' +
                ", changeType=" + changeType +
                ", changeNum=" + changeNum +
                ", createTime='" + createTime + '\'' +
                '}';
    }
}
