package com.fenrora.lifetime.commonutils.bean;

/**
 * 订单状态变化
 */
public class OrderStateChangeEvent {
}
