/*
 * Read-only repair record apart from isComment. status holds its codes as text, so checks must use
 * string equality, e.g. "5".equals(status), never an int comparison.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 一条报修：状态 1 待受理、7/8 待上门、5 已完成、6/9 被取消；isComment 为 Y 时已评价。
 */
public class RepairListBean {
    private String id;
    private String repairName;
    private String createTime;
    private String status;
    /**
     * The reservation time and repairer name and phone are plain text, with no format imposed
     * here.
     */
    private String reservationTime;
    private String repairerName;
    private String repairerPhone;
    private String isComment;
    /**
     * A text reason, relevant to the cancelled status codes.
     */
    private String cancelReason;

    public String getId() {
        return id;
    }

    public String getRepairName() {
        return repairName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getReservationTime() {
        return reservationTime;
    }

    public String getRepairerName() {
        return repairerName;
    }

    public String getRepairerPhone() {
        return repairerPhone;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    /**
     * The only setter, so a list item can be marked as rated locally, for example set to "Y".
     */
    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
