/*
 * Read-only pair of image address and title, with no setters.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 同城服务本地福利：图片和标题。
 */
public class CityWelfare {
    private String imageUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
