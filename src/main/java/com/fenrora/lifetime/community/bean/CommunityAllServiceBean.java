/*
 * Two-level service catalogue: each instance is a named group whose subList holds its services.
 * Only the inner service entry implements Serializable, so a single service can go through Java
 * serialisation but a whole group cannot.
 */
package com.fenrora.lifetime.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一组社区服务：组名和组内服务。
 */
public class CommunityAllServiceBean {
    private String parentName;
    /**
     * Null when the group arrives without a list; nothing here substitutes an empty one.
     */
    private List<SubListBean> subList;

    public String getParentName() {
        return parentName;
    }

    public List<SubListBean> getSubList() {
        return subList;
    }

    /**
     * 一项服务。myService 为 Y 时在“我的服务”中；location 是“组序号-组内序号”（从 0 起）；
     * url 为空时按 categoryCode 打开应用内页面，否则打开网页，supportName/supportPhone 是第三方服务商。
     */
    public static class SubListBean implements Serializable {
        private String id;
        private String categoryName;
        private String categoryCode;
        private String iconUrl;
        /**
         * Has a setter, so clearing the url turns the entry back into an in-app page chosen by
         * categoryCode.
         */
        private String url;
        /**
         * A text flag, not a boolean, so it is compared as a string. setMyService changes local
         * membership in the user's services without any other field changing.
         */
        private String myService;
        /**
         * For example, "1-0" is the first service of the second group, since both indices count
         * from zero.
         */
        private String location;
        /**
         * supportName and supportPhone both have setters, so they can be filled or overwritten
         * after the entry is loaded.
         */
        private String supportName;
        private String supportPhone;

        public String getId() {
            return id;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryCode() {
            return categoryCode;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMyService() {
            return myService;
        }

        public void setMyService(String myService) {
            this.myService = myService;
        }

        public String getLocation() {
            return location;
        }

        public String getSupportName() {
            return supportName;
        }

        public void setSupportName(String supportName) {
            this.supportName = supportName;
        }

        public String getSupportPhone() {
            return supportPhone;
        }

        public void setSupportPhone(String supportPhone) {
            this.supportPhone = supportPhone;
        }
    }
}
