/*
 * A treasure of the current user that can be offered in an exchange, holding only its id and
 * cover.
 */
package com.fenrora.lifetime.share.bean;

/**
 * 我可拿来交换的宝贝（exchange/treasure/my）
 */
public class MyTreaureBean {

    private String id;
    /**
     * 视频封面
     */
    private String headImg;

    public String getId() {
        return id;
    }

    public String getHeadImg() {
        return headImg;
    }
}
