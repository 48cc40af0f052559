/*
 * Read-only log entry in which every field is a string with only a getter. The same flat shape
 * serves all log types, so for a given logType some fields may be empty. userId, userName and
 * avatar identify the user of the entry, and logTime gives its time as text.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * One entry of a user's activity log: a topic action, a treasure or a shared skill (logType).
 */
public class DynamicNewItem {

    private String id;
    private String userId;
    private String userName;
    private String avatar;
    /** TOPIC, TREASURE or SHARE_SKILL. */
    private String logType;
    /**
     * handleTypeName and commentContent are texts passed through as given.
     */
    private String handleTypeName;
    private String commentContent;
    private String topicId;
    private String topicTypeName;
    private String topicTitle;
    private String topicContent;
    private String headImg;
    private String logTime;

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

    public String getLogType() {
        return logType;
    }

    public String getHandleTypeName() {
        return handleTypeName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicTypeName() {
        return topicTypeName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getLogTime() {
        return logTime;
    }
}
