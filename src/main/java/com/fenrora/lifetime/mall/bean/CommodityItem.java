/*
 * Bundles an image URL, a name and a price, all required by its only constructor.
 */
package com.fenrora.lifetime.mall.bean;

public class CommodityItem {
    public String imgUrl;
    public String name;
    public double price;

    public CommodityItem(String imgUrl, String name, double price) {
        this.imgUrl = imgUrl;
        this.name = name;
        this.price = price;
    }
}
