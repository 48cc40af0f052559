package com.branenex.xjtfzsyyt.home.bean;

/**
 * 频道列表刷新的事件
 */
public class ChannelListRefreshEvent {
}
