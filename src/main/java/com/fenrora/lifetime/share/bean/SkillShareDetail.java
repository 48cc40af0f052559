/*
 * Detail of one shared skill: ids, title, content, category name, price text, poster name and
 * avatar, release time, images and a visibility status. Only status has a setter.
 */
package com.fenrora.lifetime.share.bean;

import java.util.List;

/**
 * 技能详情（share/skill/detail）
 */
public class SkillShareDetail {

    private String id;
    private String userId;
    private String title;
    private String content;
    private String typeName;
    private String priceDes;
    private String userName;
    private String avatarUrl;
    private String releaseTime;
    /**
     * Image URLs as a list; null if not filled.
     */
    private List<String> imgList;
    /**
     * Y 展示中，N 已隐藏
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter, so the held status can change after loading; any string is accepted, not
     * just the two values above.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
