/*
 * Combines server data (id, content, percentage and whether the user picked it) with one local
 * field, check, which is the only mutable state.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 投票的一个选项：present 是得票百分比，isSelected 为 Y 时本人选过；check 是页面上的勾选状态。
 */
public class VoteViewBean {
    private String id;
    private String content;
    /**
     * The percentage is text, so it must be parsed before it can drive anything numeric.
     */
    private String present;
    private String isSelected;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getPresent() {
        return present;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
