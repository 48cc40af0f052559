/*
 * Describes one published item as plain fields: ids for the item, its channel and its author, the
 * channel name and image, a title and text, an article image, the author's nickname and avatar,
 * and a release time already formatted as text. It also holds concern and like values, reply data,
 * and two lists of images and users. Every field except the two lists is a String, including
 * counts and flags, so numeric or boolean use needs parsing by the caller. The accessors only
 * store and return values, and no field depends on another.
 */
package com.fenrora.lifetime.community.bean;

import com.fenrora.lifetime.commonutils.bean.CommentUserBean;

import java.util.List;

public class DynamicDataBean {
    private String businessId;
    private String channelBusinessId;
    private String idChannel;
    private String channelName;
    private String channelImage;
    private String title;
    private String dyanicContent;
    private String articleImage;
    private String idUser;
    private String nickName;
    private String avatar;
    private String businessCode;
    /**
     * The release time is kept as ready-made text, and nothing here parses or formats a date.
     */
    private String releaseTimeStr;
    private String alreadyConcern;
    /**
     * concernNum and replyTotalSize are counts held as Strings, so they may be empty or
     * non-numeric and must be parsed before any arithmetic.
     */
    private String concernNum;
    /**
     * isLike and alreadyConcern are flags stored as Strings, so checking them means comparing text
     * rather than testing a boolean.
     */
    private String isLike;
    /**
     * replyVoList is a single String, not a list, unlike imageVos and names below.
     */
    private String replyVoList;
    private String replyTotalSize;
    /**
     * Both lists start null and are stored and returned by reference, so a caller that changes a
     * returned list changes this bean.
     */
    private List<ImageUrlBean> imageVos;
    private List<CommentUserBean> names;

    public List<CommentUserBean> getNames() {
        return names;
    }

    public void setNames(List<CommentUserBean> names) {
        this.names = names;
    }

    public List<ImageUrlBean> getImageVos() {
        return imageVos;
    }

    public void setImageVos(List<ImageUrlBean> imageVos) {
        this.imageVos = imageVos;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getChannelBusinessId() {
        return channelBusinessId;
    }

    public void setChannelBusinessId(String channelBusinessId) {
        this.channelBusinessId = channelBusinessId;
    }

    public String getIdChannel() {
        return idChannel;
    }

    public void setIdChannel(String idChannel) {
        this.idChannel = idChannel;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public void setChannelImage(String channelImage) {
        this.channelImage = channelImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDyanicContent() {
        return dyanicContent;
    }

    public void setDyanicContent(String dyanicContent) {
        this.dyanicContent = dyanicContent;
    }

    public String getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(String articleImage) {
        this.articleImage = articleImage;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getReleaseTimeStr() {
        return releaseTimeStr;
    }

    public void setReleaseTimeStr(String releaseTimeStr) {
        this.releaseTimeStr = releaseTimeStr;
    }

    public String getAlreadyConcern() {
        return alreadyConcern;
    }

    public void setAlreadyConcern(String alreadyConcern) {
        this.alreadyConcern = alreadyConcern;
    }

    public String getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(String concernNum) {
        this.concernNum = concernNum;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getReplyVoList() {
        return replyVoList;
    }

    public void setReplyVoList(String replyVoList) {
        this.replyVoList = replyVoList;
    }

    public String getReplyTotalSize() {
        return replyTotalSize;
    }

    public void setReplyTotalSize(String replyTotalSize) {
        this.replyTotalSize = replyTotalSize;
    }

}
