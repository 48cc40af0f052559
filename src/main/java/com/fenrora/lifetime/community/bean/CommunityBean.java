/*
 * Read-only id and display name of one community, with no setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 城市下的一个小区。
 */
public class CommunityBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
