package com.fenrora.lifetime.community.bean;

/**
 * 房屋的欠费合计。
 */
public class PaymentBean {
}
