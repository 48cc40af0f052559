package com.fenrora.lifetime.mall.bean;

/**
 * Store sale category, listed inside ShopInfo.
 */
public class ShopCategory {
    public String categoryId;
    public String categoryName;

}
