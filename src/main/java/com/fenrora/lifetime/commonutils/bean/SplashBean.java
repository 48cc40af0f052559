/*
 * Read-only holder for the splash image and the link it opens, with no setters or constructor
 * arguments.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * 启动页广告：图片和点击后打开的链接。
 */
public class SplashBean {

    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
