/*
 * One city with its communities. Each BiotopeListBean holds the same id, namme, lng and lat that
 * City takes, and cityName matches City's index.
 */
package com.fenrora.lifetime.mine.bean;

import java.util.List;

/**
 * 一个城市及其小区。
 */
public class CityResp {
    private String cityName;
    private List<BiotopeListBean> biotopeList;

    public String getCityName() {
        return cityName;
    }

    public List<BiotopeListBean> getBiotopeList() {
        return biotopeList;
    }

    public static class BiotopeListBean {
        private String id;
        private String namme;
        private String lng;
        /**
         * Coordinates are kept as strings.
         */
        private String lat;

        public String getId() {
            return id;
        }

        public String getNamme() {
            return namme;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }
    }
}
