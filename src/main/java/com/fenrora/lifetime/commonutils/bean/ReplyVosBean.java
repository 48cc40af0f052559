/*
 * Serializable model of one reply. It holds the commenting user (id, name, avatar), the argued
 * user (id, name), the business id and code, the text, a time string and a reply id. Every field
 * is a string with plain accessors and no checks, so each stays null until set.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

public class ReplyVosBean implements Serializable {

    /**
     * This pair is separate from the comment-user fields below, so both users can be carried on
     * one reply.
     */
    private String idArguedUser;
    private String arguedUserName;

    private String idBusiness;
    private String businessCode;
    private String commentContent;


    /**
     * The time stays a string, and nothing here parses it as a date.
     */
    public String getCommentTimeStr() {
        return commentTimeStr;
    }

    public void setCommentTimeStr(String commentTimeStr) {
        this.commentTimeStr = commentTimeStr;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    /**
     * Declared below their accessors, but they are ordinary instance fields like the ones above.
     */
    private String commentTimeStr;
    private String replyId;
    private String commentUserAvatar;
    private String idCommentUser;

    private String commentUserName;

    public String getCommentUserAvatar() {
        return commentUserAvatar;
    }

    public void setCommentUserAvatar(String commentUserAvatar) {
        this.commentUserAvatar = commentUserAvatar;
    }

    public String getIdCommentUser() {
        return idCommentUser;
    }

    public void setIdCommentUser(String idCommentUser) {
        this.idCommentUser = idCommentUser;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getIdArguedUser() {
        return idArguedUser;
    }

    public void setIdArguedUser(String idArguedUser) {
        this.idArguedUser = idArguedUser;
    }

    public String getArguedUserName() {
        return arguedUserName;
    }

    public void setArguedUserName(String arguedUserName) {
        this.arguedUserName = arguedUserName;
    }

    public String getIdBusiness() {
        return idBusiness;
    }

    public void setIdBusiness(String idBusiness) {
        this.idBusiness = idBusiness;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
