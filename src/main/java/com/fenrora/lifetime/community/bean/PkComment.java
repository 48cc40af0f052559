/*
 * Read-only comment on a PK: the author's nickname, avatar image address, text and creation time,
 * all held as strings with no setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * PK 的一条评论。
 */
public class PkComment {
    private String nickName;
    private String avatar;
    private String content;
    private String createTime;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
