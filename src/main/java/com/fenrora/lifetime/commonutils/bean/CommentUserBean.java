/*
 * Read-only Serializable user record with id, avatar and nickname, filled by deserialization, so
 * it can travel in a Bundle.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * 点赞用户：用户 id、头像和昵称。
 */
public class CommentUserBean implements Serializable {

    private String id;
    private String avatar;
    private String nickName;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
