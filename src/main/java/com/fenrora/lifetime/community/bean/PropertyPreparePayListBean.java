package com.fenrora.lifetime.community.bean;

/**
 * 物业预缴账单。
 */
public class PropertyPreparePayListBean {

    /**
     * 一笔物业预缴账单。
     */
    public static class DataBean {
    }
}
