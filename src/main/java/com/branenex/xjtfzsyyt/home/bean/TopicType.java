/*
 * Holds a topic category's id and name. Both fields have setters, so a category can also be built
 * in code rather than only read from data.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 话题分类。
 */
public class TopicType {
    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
