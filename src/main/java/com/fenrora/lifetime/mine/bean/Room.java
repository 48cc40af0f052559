/*
 * A room in a residential community: its id and house name, both read-only.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * 小区中的房间。
 */
public class Room {
    private String id;
    private String familyHouseName;

    public String getId() {
        return id;
    }

    public String getFamilyHouseName() {
        return familyHouseName;
    }
}
