/*
 * Every field has both a setter and a getter, so a caller can build an instance by hand and then
 * pass it through Java serialisation.
 */
package com.fenrora.lifetime.community.bean;

import java.io.Serializable;

/**
 * 生活黄页大分类，作为页面参数传给二级分类页。
 */
public class YellowPageBean implements Serializable {
    /**
     * All three fields start null until their setters run.
     */
    private String id;
    private String categoryName;
    private String iconUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
