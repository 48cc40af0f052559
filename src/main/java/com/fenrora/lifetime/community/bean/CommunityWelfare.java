/*
 * Read-only pair; storeId identifies the store that the pictured offer belongs to.
 */
package com.fenrora.lifetime.community.bean;

/**
 * 周边活动福利：图片和所属店铺。
 */
public class CommunityWelfare {
    private String imageUrl;
    private String storeId;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreId() {
        return storeId;
    }
}
