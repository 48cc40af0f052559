/*
 * Read-only notice record. All fields, the times included, are text, so any date handling needs
 * parsing first.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 小区公告：标题、正文（HTML）、发布物业和时间。
 */
public class NoticeBean {
    private String id;
    private String noticeTitle;
    /**
     * Holds markup, so it has to be rendered as HTML rather than shown as plain text.
     */
    private String noticeContent;
    private String propertyName;
    /**
     * The creation and release times are kept separately and need not be equal.
     */
    private String createTime;
    private String releaseTime;

    public String getId() {
        return id;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getReleaseTime() {
        return releaseTime;
    }
}
