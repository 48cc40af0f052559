/*
 * Usage history of one code. Each ListBean is one use, recording its time, store and how many were
 * used.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 一个消费码的使用记录。
 */
public class ConsumerCodeUsageRecordsBean {
    private String code;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String useTime;
        /**
         * useNum is an int count, unlike the string fields around it.
         */
        private int useNum;
        private String storeName;

        public String getUseTime() {
            return useTime;
        }

        public int getUseNum() {
            return useNum;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
