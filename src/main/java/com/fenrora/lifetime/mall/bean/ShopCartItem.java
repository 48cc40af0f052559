/*
 * One store's group of cart lines from the cart list, each line a CartListBean; only a line's
 * count and selected flag can be changed after loading.
 */
package com.fenrora.lifetime.mall.bean;

import java.util.List;

/**
 * 购物车中一个店铺的商品（cart/list）
 */
public class ShopCartItem {

    private String storeName;
    private List<CartListBean> cartList;

    public String getStoreName() {
        return storeName;
    }

    public List<CartListBean> getCartList() {
        return cartList;
    }

    public static class CartListBean {
        private String cartId;
        private String skuId;
        private String spuId;
        private String productName;
        private String productImage;
        private String productSpec;
        /**
         * A double, so totals built from it carry floating-point rounding, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private double productPrice;
        private int productNum;
        /**
         * Y 选中，N 未选中
         */
        private String isSelected;
        /**
         * 1 可购买，0 已下架，其他 缺货
         */
        private String productState;

        public String getCartId() {
            return cartId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getSpuId() {
            return spuId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public int getProductNum() {
            return productNum;
        }

        /**
         * Changes only this local copy; the server's count is not updated by this setter.
         */
        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public String getIsSelected() {
            return isSelected;
        }

        /**
         * Takes the same Y/N values as the field; the selected ids reach the server separately,
         * through the presenter's setChooseIds.
         */
        public void setIsSelected(String isSelected) {
            this.isSelected = isSelected;
        }

        public String getProductState() {
            return productState;
        }
    }
}
