package com.fenrora.lifetime.commonutils.bean;

/**
 * Description 服务订单状态改变
 */
public class ServerOrderStateChangeEvent {
}
