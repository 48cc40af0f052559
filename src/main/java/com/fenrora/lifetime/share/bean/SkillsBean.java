/*
 * A skill in the share list with id, title, category, price text, content, time, poster name and
 * avatar, a header image and a status. Unlike SkillShareDetail it has headImgUrl, no image list
 * and no setter.
 */
package com.fenrora.lifetime.share.bean;

/**
 * 技能分享列表中的一条（share/skill/plist）
 */
public class SkillsBean {

    private String id;
    private String title;
    private String typeName;
    private String priceDes;
    private String content;
    private String releaseTime;
    private String userName;
    private String avatarUrl;
    /**
     * An image kept apart from the poster's avatarUrl.
     */
    private String headImgUrl;
    /**
     * Y 展示中，N 已隐藏
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public String getContent() {
        return content;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getStatus() {
        return status;
    }
}
