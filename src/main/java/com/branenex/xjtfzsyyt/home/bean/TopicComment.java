/*
 * Holds one topic comment: its author, text, time, like count and like state. Only wonPraiseCount
 * and canUp have setters. canUp has no getter in this class.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 话题评论。
 */
public class TopicComment {
    private String id;
    private String userId;
    private String userName;
    private String userHeadUrl;
    private String commentContent;
    private String commentTime;
    private int wonPraiseCount;
    /**
     * liked and canUp are separate fields. Setting canUp does not change what isLiked returns, and
     * raising wonPraiseCount does not change either of them.
     */
    private boolean liked;
    /** "N" once the user has liked the comment. */
    private String canUp;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public int getWonPraiseCount() {
        return wonPraiseCount;
    }

    public void setWonPraiseCount(int wonPraiseCount) {
        this.wonPraiseCount = wonPraiseCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setCanUp(String canUp) {
        this.canUp = canUp;
    }
}
