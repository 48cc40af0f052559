/*
 * Serializable promotion attached to a product. It holds its name, a gift flag string, the gift
 * name and the gifts as GiftListBean items. All fields are read-only and set by deserialization.
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情里的满减/满赠活动；hasGift 为 "Y" 时 giftList 是可得的赠品。
 */
public class FullreductionBean implements Serializable {

    private String name;
    private String hasGift;
    private String giftName;
    private List<GiftListBean> giftList;

    public String getName() {
        return name;
    }

    public String getHasGift() {
        return hasGift;
    }

    public String getGiftName() {
        return giftName;
    }

    public List<GiftListBean> getGiftList() {
        return giftList;
    }

    /**
     * One gift item with its product id, image, quantity and price, read-only like the outer bean.
     */
    public static class GiftListBean implements Serializable {
        private String spuId;
        private String imageUrl;
        private int quantity;
        private double price;
        private String name;

        public String getSpuId() {
            return spuId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
