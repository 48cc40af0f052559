/*
 * Read-only item of the treasure list, with only getters. It carries the treasure's id, name,
 * images and description together with a user name and avatar. status is the raw string from the
 * data, with no mapping done here.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * One treasure (a video of an item to exchange) in a user's treasure list.
 */
public class ChangeTreasureBean {

    private String id;
    private String videoName;
    private String headImg;
    private String avatar;
    private String description;
    private String userName;
    /** STAY_EXCHANGE or HAS_EXCHANGED. */
    private String status;

    public String getId() {
        return id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDescription() {
        return description;
    }

    public String getUserName() {
        return userName;
    }

    public String getStatus() {
        return status;
    }
}
