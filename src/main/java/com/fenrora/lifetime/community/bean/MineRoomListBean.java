/*
 * The outer class only namespaces DataBean. Each DataBean is Serializable, so a chosen house can
 * be passed through Java serialisation.
 */
package com.fenrora.lifetime.community.bean;

import java.io.Serializable;

/**
 * 我的房屋列表。
 */
public class MineRoomListBean {

    /**
     * 一套房屋：id 和详细地址。
     */
    public static class DataBean implements Serializable {
        private String id;
        /**
         * The full address text of the house.
         */
        private String detailedAddress;

        public String getId() {
            return id;
        }

        public String getDetailedAddress() {
            return detailedAddress;
        }
    }
}
