/*
 * Read-only family member row; all five fields are strings with only getters, and label and status
 * are passed through as given, with no mapping here.
 */
package com.fenrora.lifetime.mine.bean;

/**
 * A member of the family of the user's default house: joined (status JOINED) or only invited.
 */
public class FamilyMemberBean {

    private String nickName;
    private String avatar;
    private String mobile;
    private String label;
    private String status;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }
}
