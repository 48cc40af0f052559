/*
 * Holds the details of one two-sided vote: title and content, release date and name, a keyword and
 * an image for each side, counts of views, comments and votes, and the String fields isVote and
 * voteType. The accessors store and return values as given, and nothing ties voteNumber to the two
 * side counts, since each is set on its own.
 */
package com.fenrora.lifetime.community.bean;

public class PkDetailsBean {
    /**
     * The counts are ints that default to zero, so an unset count cannot be told apart from a real
     * zero.
     */
    private int commentNumber;
    private String content;
    /**
     * isVote and voteType are Strings, so callers test them by comparing text, not as booleans or
     * enum values.
     */
    private String isVote;
    private String oppositionImage;
    private String oppositionKeyword;
    private String releaseDate;
    private String releaseName;
    private String supportImage;
    private String supportKeyword;
    private String title;
    private int viewNumber;
    /**
     * If the total is meant to equal support plus opposition, say 7 and 5 giving 12, whoever sets
     * these must keep it in step, because each setter writes only its own field.
     */
    private int voteNumber;
    private int voteOppositionNumber;
    private int voteSupportNumber;
    private String voteType;

    public int getCommentNumber() {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber) {
        this.commentNumber = commentNumber;
    }

    public String getVoteType() {
        return voteType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getOppositionKeyword() {
        return oppositionKeyword;
    }

    public void setOppositionKeyword(String oppositionKeyword) {
        this.oppositionKeyword = oppositionKeyword;
    }

    public int getViewNumber() {

        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public String getSupportKeyword() {
        return supportKeyword;
    }

    public void setSupportKeyword(String supportKeyword) {
        this.supportKeyword = supportKeyword;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVoteOppositionNumber() {
        return voteOppositionNumber;
    }

    public void setVoteOppositionNumber(int voteOppositionNumber) {
        this.voteOppositionNumber = voteOppositionNumber;
    }

    public String getOppositionImage() {
        return oppositionImage;
    }

    public void setOppositionImage(String oppositionImage) {
        this.oppositionImage = oppositionImage;
    }

    public int getVoteNumber() {
        return voteNumber;
    }

    public void setVoteNumber(int voteNumber) {
        this.voteNumber = voteNumber;
    }

    public int getVoteSupportNumber() {
        return voteSupportNumber;
    }

    public void setVoteSupportNumber(int voteSupportNumber) {
        this.voteSupportNumber = voteSupportNumber;
    }

    public String getSupportImage() {
        return supportImage;
    }

    public void setSupportImage(String supportImage) {
        this.supportImage = supportImage;
    }

    public String getIsVote() {
        return isVote;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }
}
