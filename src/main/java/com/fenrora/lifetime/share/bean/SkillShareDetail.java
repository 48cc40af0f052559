package com.fenrora.lifetime.share.bean;

/**
 * 技能详情（share/skill/detail）
 */
public class SkillShareDetail {

    private String id;
    /**
     * Y 展示中，N 已隐藏
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
