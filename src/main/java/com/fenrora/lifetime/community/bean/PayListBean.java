package com.fenrora.lifetime.community.bean;

/**
 * 一条缴费记录。
 */
public class PayListBean {
}
