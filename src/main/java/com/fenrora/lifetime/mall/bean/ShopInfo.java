/*
 * Store record with public fields for id, banner, avatar, name and the list of categories it
 * sells, none of them checked or defaulted.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

public class ShopInfo {
    public String storeId;
    public String storeBanner;
    public String storeAvatar;
    public String storeName;
    public List<ShopCategory> saleCategoryVoList;

    /**
     * Prints all five fields, quoting the strings; a null field shows as null and the list prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "ShopInfo{" +
                "storeId='" + storeId + '\'' +
                ", storeBanner='" + storeBanner + '\'' +
                ", storeAvatar='" + storeAvatar + '\'' +
                ", storeName='" + storeName + '\'' +
                ", saleCategoryVoList=" + saleCategoryVoList +
                '}';
    }
}
