/*
 * Carries only the banner image address, which is null when the data has none.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 社区首页轮播图。
 */
public class CommunityMainBannerBean {
    private String bannerUrl;

    public String getBannerUrl() {
        return bannerUrl;
    }
}
