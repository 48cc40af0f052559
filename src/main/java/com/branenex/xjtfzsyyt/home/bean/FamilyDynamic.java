/*
 * Read-only holder of one family feed entry, with every field a string. The time arrives as
 * ready-made text in timeCovert, so nothing here parses or formats dates.
 */
package com.branenex.xjtfzsyyt.home.bean;

/**
 * 家庭动态：成员的头像、名字、家庭称呼、时间和内容。
 */
public class FamilyDynamic {
    private String userAvatarUrl;
    private String userName;
    private String userLabel;
    private String timeCovert;
    private String dynamicContent;

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getTimeCovert() {
        return timeCovert;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }
}
