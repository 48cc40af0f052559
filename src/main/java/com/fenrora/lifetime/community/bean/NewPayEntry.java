package com.fenrora.lifetime.community.bean;

/**
 * 物业费支付请求。
 */
public class NewPayEntry {
}
