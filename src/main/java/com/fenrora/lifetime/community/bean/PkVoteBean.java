/*
 * Read-only list item that serves both PKs and surveys, so callers check voteType before choosing
 * which fields to show. There are no setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 业主投票或 PK 列表的一项；voteType 为 pkVote 时是 PK，其余是投票调研。
 */
public class PkVoteBean {
    private String id;
    private String voteType;
    private String title;
    /**
     * These are the labels of the two opposing sides; supportImage and oppositionImage are the
     * matching pictures.
     */
    private String supportKeyword;
    private String oppositionKeyword;
    private String supportImage;
    private String oppositionImage;
    /**
     * The counters are ints while joinCount is text, so comparing joinCount with them needs
     * parsing first.
     */
    private int viewNumber;
    /**
     * viewNumber and browseCount are separate counters, and nothing here ties one to the other.
     */
    private int browseCount;
    private int voteNumber;
    private String joinCount;
    /**
     * Publisher and date details sit in several independent text fields (releaseName, publisher,
     * releaseDate, createTime), and none is derived from another here.
     */
    private String releaseName;
    private String releaseDate;
    private String publisher;
    private String createTime;
    /**
     * timeScope and endTime are text; nothing here parses them or checks whether voting has
     * closed.
     */
    private String timeScope;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getVoteType() {
        return voteType;
    }

    public String getTitle() {
        return title;
    }

    public String getSupportKeyword() {
        return supportKeyword;
    }

    public String getOppositionKeyword() {
        return oppositionKeyword;
    }

    public String getSupportImage() {
        return supportImage;
    }

    public String getOppositionImage() {
        return oppositionImage;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public int getVoteNumber() {
        return voteNumber;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTimeScope() {
        return timeScope;
    }

    public String getEndTime() {
        return endTime;
    }
}
