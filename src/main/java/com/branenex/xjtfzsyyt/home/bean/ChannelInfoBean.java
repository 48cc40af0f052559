package com.branenex.xjtfzsyyt.home.bean;

/**
 * 频道信息。
 */
public class ChannelInfoBean {

    public static class DataBean {
    }
}
