/*
 * Serializable model of one feed post. It holds channel and author info, title and content,
 * images, the names list, the reply list with a total size, and follow and like state. Most
 * values, counts and flags included, are kept as strings. isThumbsUp, hasFavor and hasComment turn
 * them into booleans.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {

    private String businessId;
    private String channelBusinessId;
    private String idChannel;
    private String channelImage;
    private String channelName;
    private String title;
    private String dyanicContent;


    private String articleImage;
    private String idUser;
    private String nickName;
    private String avatar;
    private String businessCode;
    private String releaseTimeStr;

    /**
     * Setters store the caller's list reference as is, so later changes to that list show through
     * the getters and through hasFavor and hasComment.
     */
    private List<DynamicImageBean> imageVos;
    private List<CommentUserBean> names;

    /**
     * Follow state and count stay as raw strings, and nothing here parses them.
     */
    private String alreadyConcern;
    private String concernNum;
    /**
     * Read by isThumbsUp. Only the exact string "Y" counts as liked.
     */
    private String isLike;
    private List<ReplyVosBean> replyVoList;
    /**
     * Set separately from replyVoList, and nothing here keeps it in step with that list's size.
     */
    private String replyTotalSize;


    /**
     * Calling equals on the literal keeps a null isLike from throwing. "Y" gives true; "y", "N" or
     * null give false.
     */
    public boolean isThumbsUp() {
        return "Y".equals(isLike);
    }

    /**
     * Null and empty lists both give false. A list with one entry gives true.
     */
    public boolean hasFavor() {
        return names != null && names.size() > 0;
    }

    /**
     * Same rule as hasFavor, applied to replyVoList.
     */
    public boolean hasComment() {
        return replyVoList != null && replyVoList.size() > 0;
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


    public List<DynamicImageBean> getImageVos() {
        return imageVos;
    }

    public void setImageVos(List<DynamicImageBean> imageVos) {
        this.imageVos = imageVos;
    }

    public List<CommentUserBean> getNames() {
        return names;
    }

    public void setNames(List<CommentUserBean> names) {
        this.names = names;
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

    public List<ReplyVosBean> getReplyVoList() {
        return replyVoList;
    }

    public void setReplyVoList(List<ReplyVosBean> replyVoList) {
        this.replyVoList = replyVoList;
    }

    public String getReplyTotalSize() {
        return replyTotalSize;
    }

    public void setReplyTotalSize(String replyTotalSize) {
        this.replyTotalSize = replyTotalSize;
    }
}
