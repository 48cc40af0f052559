/*
 * Holds one product review as the comment list returns it; every field is read-only through
 * getters, so nothing in this code sets the values.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.ArrayList;

/**
 * 商品评价（product/comment/list）
 */
public class CommentItem {

    /**
     * An int, so a review whose star count was never set reads as 0.
     */
    private int starNum;
    private String avatar;
    /**
     * Y 公开昵称，其他 匿名
     */
    private String isSee;
    private String nickName;
    private String username;
    private String commentTime;
    private String commentContent;
    private String productSpec;
    private ArrayList<String> commentImageList;

    public int getStarNum() {
        return starNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsSee() {
        return isSee;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUsername() {
        return username;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public ArrayList<String> getCommentImageList() {
        return commentImageList;
    }
}
