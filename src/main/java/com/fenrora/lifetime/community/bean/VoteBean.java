/*
 * Vote detail record. optionType is an int while hasVote and status are text flags, so the two
 * kinds of check need different comparisons.
 */
package com.fenrora.lifetime.community.bean;

import java.util.List;

/**
 * 投票详情；optionType 为 1 时单选，hasVote 为 N 时本人未投。
 */
public class VoteBean {
    private String id;
    private String title;
    private String publisher;
    private String publishTime;
    /**
     * browseCount and joinCount are strings here, unlike the int counters of the list item, so
     * they need parsing for any arithmetic.
     */
    private String browseCount;
    private String content;
    private String joinCount;
    private String endTime;
    private int optionType;
    private String status;
    /**
     * A text flag compared as a string; null matches neither "Y" nor "N".
     */
    private String hasVote;
    /**
     * Options carry both the server's results and local tick state; the list is null when the data
     * has none.
     */
    private List<VoteViewBean> options;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public String getContent() {
        return content;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getOptionType() {
        return optionType;
    }

    public String getStatus() {
        return status;
    }

    public String getHasVote() {
        return hasVote;
    }

    public List<VoteViewBean> getOptions() {
        return options;
    }
}
