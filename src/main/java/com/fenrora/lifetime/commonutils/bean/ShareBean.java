/*
 * Holds share content in public fields; title and image have no getters, so callers read those two
 * fields directly.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 分享内容：链接、标题、图片和描述。
 */
public class ShareBean {

    public String url;
    public String title;
    public String image;
    public String content;

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
