/*
 * Holds one product review being drafted for a sku: a star count, text, a visibility flag, and
 * images kept both as picked local media and as a list of strings. It is marked Cloneable but has
 * no clone method of its own, so Object.clone would copy shallowly and a copy would share both
 * lists with the source.
 */
package com.fenrora.lifetime.mine.bean;

import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论bean
 */
public class EvaluateBean  implements Cloneable{
    /**
     * Boxed Boolean starting at false and read through iscomment(); unboxing that result only
     * throws if setIscomment was given null.
     */
    private Boolean iscomment =false;
    private String skuId;
    private int starNum;
    private String commentContent;
    /**
     * Defaults to Y until setIsSee changes it.
     */
    private String isSee = "Y";
    /**
     * Both lists start empty rather than null, so items can be added at once; the setters can
     * still replace them, null included.
     */
    private ArrayList<String> commentImageList = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The only constructor requires the skuId; starNum starts at 0 and commentContent at null.
     */
    public EvaluateBean(String skuId) {
        this.skuId = skuId;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }

    public String getIsSee() {
        return isSee;
    }

    public ArrayList<String> getCommentImageList() {
        return commentImageList;
    }

    public void setCommentImageList(ArrayList<String> commentImageList) {
        this.commentImageList = commentImageList;
    }

    public void setIsSee(String isSee) {
        this.isSee = isSee;
    }

    public Boolean iscomment() {
        return iscomment;
    }

    public void setIscomment(Boolean iscomment) {
        this.iscomment = iscomment;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
    
}
