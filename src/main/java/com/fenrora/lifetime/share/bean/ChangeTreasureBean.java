/*
 * One treasure in the exchange list, read-only: its id, the poster's id, name and avatar, a video
 * with a cover image, a description and an exchange status string.
 */
package com.fenrora.lifetime.share.bean;

/**
 * 换宝列表中的一个宝贝（exchange/treasure/list）
 */
public class ChangeTreasureBean {

    private String id;
    private String userId;
    private String userName;
    private String avatar;
    /**
     * 视频地址
     */
    private String videoName;
    /**
     * 视频封面
     */
    private String headImg;
    /**
     * Any field not filled stays null, including status, which then matches neither of the two
     * values listed below.
     */
    private String description;
    /**
     * STAY_EXCHANGE 待交换，HAS_EXCHANGED 已交换
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }
}
