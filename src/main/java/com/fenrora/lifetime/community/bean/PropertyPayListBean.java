package com.fenrora.lifetime.community.bean;

/**
 * 物业待缴账单。
 */
public class PropertyPayListBean {

    /**
     * 一笔物业待缴账单。
     */
    public static class DataBean {
    }
}
