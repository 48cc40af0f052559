/*
 * Mutable state of one service review, created per order detail id and filled in step by step.
 * selectList holds picked local media, and commentImageList is a separate list of image strings.
 * Both start empty rather than null.
 */
package com.fenrora.lifetime.mine.bean;

import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务订单中一项服务的评价，按订单明细 id 区分。
 */
public class EvaluateServerBean {
    /**
     * Starts false, before any setIscomment call.
     */
    private Boolean iscomment = false;
    private String orderDetailId;
    private int starNum;
    private String commentContent;
    private ArrayList<String> commentImageList = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();

    public EvaluateServerBean(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public Boolean iscomment() {
        return iscomment;
    }

    public void setIscomment(Boolean iscomment) {
        this.iscomment = iscomment;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public ArrayList<String> getCommentImageList() {
        return commentImageList;
    }

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    /**
     * Replaces the list object itself; references to the old list no longer follow later changes.
     */
    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }
}
