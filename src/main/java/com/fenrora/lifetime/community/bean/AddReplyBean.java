/*
 * Holds the request body for posting a reply as five strings set only in the constructor. It has
 * no getters, so its fields are reachable only by reflection, for example by a JSON serializer.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 发表回复的请求体：回复人、被回复人、所回复的动态及其类型和回复内容。
 */
public class AddReplyBean {
    private String idCommentUser;
    private String idArguedUser;
    private String idBusiness;
    private String businessType;
    private String commentContent;

    public AddReplyBean(String idCommentUser, String idArguedUser, String idBusiness, String businessType, String commentContent) {
        this.idCommentUser = idCommentUser;
        this.idArguedUser = idArguedUser;
        this.idBusiness = idBusiness;
        this.businessType = businessType;
        this.commentContent = commentContent;
    }
}
