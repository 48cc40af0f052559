/*
 * Read-only category entry: the id identifies it and categoryName is the label shown.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 同城服务的周边分类。
 */
public class CategoryBean {
    private String id;
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
