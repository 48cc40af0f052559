/*
 * Holds a skill-share post's title, content, category id and price text, plus one of two image
 * lists: plain string paths in imgList or LocalMedia entries in imgListpush. The five-argument
 * constructor fills imgList and the six-argument one fills imgListpush. In the six-argument
 * constructor the tag argument is never read; it only keeps the overloads apart, because both take
 * a List in fifth place and generic types erase to the same signature.
 */
package com.fenrora.lifetime.share.bean;

import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.List;

public class SkillPushBean {
    private String title;
    private String content;
    private String shareSkillTypeId;
    private String priceDes;


    /**
     * Each constructor sets only one of these two lists; the other stays null until its setter is
     * called.
     */
    private List<String> imgList;
    private List<LocalMedia> imgListpush;

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public List<LocalMedia> getImgListpush() {
        return imgListpush;
    }

    public void setImgListpush(List<LocalMedia> imgListpush) {
        this.imgListpush = imgListpush;
    }

    public SkillPushBean() {
    }

    public SkillPushBean(String title, String content, String shareSkillTypeId, String priceDes, List<String> imgList) {
        this.title = title;
        this.content = content;
        this.shareSkillTypeId = shareSkillTypeId;
        this.priceDes = priceDes;
        this.imgList = imgList;
    }

    public SkillPushBean(String title, String content, String shareSkillTypeId, String priceDes, List<LocalMedia> imgList, String tag) {
        this.title = title;
        this.content = content;
        this.shareSkillTypeId = shareSkillTypeId;
        this.priceDes = priceDes;
        this.imgListpush = imgList;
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

    public String getShareSkillTypeId() {
        return shareSkillTypeId;
    }

    public void setShareSkillTypeId(String shareSkillTypeId) {
        this.shareSkillTypeId = shareSkillTypeId;
    }

    public String getPriceDes() {
        return priceDes;
    }

    public void setPriceDes(String priceDes) {
        this.priceDes = priceDes;
    }
}
