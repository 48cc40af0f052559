/*
 * Serializable topic record, so the whole object, nested counts and flag included, can be written
 * out with Java serialization. Identity, title, image, type name and release time have getters
 * only, while content, the browse and comment counts and the mark flag can be changed on the held
 * copy after loading.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * 健康话题：标题、正文（HTML）、配图、分类名、发布时间、阅读数、评论数和是否收藏（"Y"）。
 */
public class TopicItem implements Serializable {

    private String id;
    private String topicTitle;
    private String topicContent;
    private String topicImage;
    private String typeName;
    private String releaseTime;
    /**
     * Plain ints, so a count that is never set stays 0 rather than null.
     */
    private int browseCount;
    private int commentCount;
    /**
     * A flag string, not a boolean, so callers compare it with "Y" by string equality.
     */
    private String isMark;

    public String getId() {
        return id;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicImage() {
        return topicImage;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }
}
