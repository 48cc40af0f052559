package com.fenrora.lifetime.commonutils.bean;

/**
 * 需要刷新用户信息
 */
public class RefreshUserInfoEvent {
}
