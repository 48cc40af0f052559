/*
 * Models a shop group in a cart-style list: shop name, order state, a user remark and a list of
 * productBean items. Each item holds a checked flag, image, name, description, integer price and
 * quantity. Both classes implement Parcelable, so a group and its items can travel together
 * through a Bundle or Intent. Each writeToParcel writes fields in a fixed sequence that its Parcel
 * constructor reads back in the same sequence. The outer list goes through writeTypedList and
 * createTypedArrayList, using productBean.CREATOR.
 */
package com.fenrora.lifetime.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopCatTestbean implements Parcelable {

    private String shopName;    //商店名称
    private String orderState;  //订单状态   是否是售后订单
    private String userMark;  //备注
    public String getUserMark() {
        return userMark;
    }

    public void setUserMark(String userMark) {
        this.userMark = userMark;
    }


    /**
     * Sets name, state and list but leaves userMark null. The list is stored by reference, so
     * later changes made by the caller to that list show up here.
     */
    public ShopCatTestbean(String shopName, String orderState, List<productBean> productBeanList) {
        this.shopName = shopName;
        this.orderState = orderState;
        mProductBeanList = productBeanList;
    }

    public String getShopName() {
        return shopName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<productBean> getProductBeanList() {
        return mProductBeanList;
    }

    public void setProductBeanList(List<productBean> productBeanList) {
        mProductBeanList = productBeanList;
    }

    private List<productBean> mProductBeanList;


    /**
     * One product row inside the group. It has its own Parcelable implementation so the outer list
     * can be written and rebuilt element by element.
     */
    public static class productBean implements Parcelable {

        private boolean isChecked;  //当前是否选中
        private String productImg;   //当前商品图片
        private String productName;  //商品名称
        private String productDec;   //商品描述
        /**
         * Held as an int, not a double, so it carries no fractional part. Any total built from it,
         * such as 15 times productsum 3 giving 45, is also whole.
         */
        private int productPrice;    //商品价格
        private int productsum;  //当前商品数量

        public productBean(boolean isChecked, String productImg, String productName, String productDec, int productPrice, int productsum) {
            this.isChecked = isChecked;
            this.productImg = productImg;
            this.productName = productName;
            this.productDec = productDec;
            this.productPrice = productPrice;
            this.productsum = productsum;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getProductImg() {
            return productImg;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductDec() {
            return productDec;
        }

        public void setProductDec(String productDec) {
            this.productDec = productDec;
        }

        public int getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(int productPrice) {
            this.productPrice = productPrice;
        }

        public int getProductsum() {
            return productsum;
        }

        public void setProductsum(int productsum) {
            this.productsum = productsum;
        }


        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel is given the boolean as a byte here, 1 for true and 0 for false.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeString(this.productImg);
            dest.writeString(this.productName);
            dest.writeString(this.productDec);
            dest.writeInt(this.productPrice);
            dest.writeInt(this.productsum);
        }

        /**
         * Only reachable through CREATOR from outside this package or its subclasses. It reads the
         * six values in the order writeToParcel wrote them.
         */
        protected productBean(Parcel in) {
            // Any nonzero byte reads back as true, so the 1 written for true and the 0 written for
            // false round-trip correctly.
            this.isChecked = in.readByte() != 0;
            this.productImg = in.readString();
            this.productName = in.readString();
            this.productDec = in.readString();
            this.productPrice = in.readInt();
            this.productsum = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer constructor to rebuild each product.
         */
        public static final Creator<productBean> CREATOR = new Creator<productBean>() {
            @Override
            public productBean createFromParcel(Parcel source) {
                return new productBean(source);
            }

            @Override
            public productBean[] newArray(int size) {
                return new productBean[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // orderState is written before shopName, and the ShopCatTestbean(Parcel) constructor reads
        // them in that order. Swapping only one side would exchange the two strings.
        dest.writeString(this.orderState);
        dest.writeString(this.shopName);
        dest.writeString(this.userMark);
        dest.writeTypedList(this.mProductBeanList);
    }

    protected ShopCatTestbean(Parcel in) {
        this.orderState = in.readString();
        this.shopName = in.readString();
        this.userMark = in.readString();
        // Rebuilds the products through productBean.CREATOR. A null list written by writeTypedList
        // comes back as null.
        this.mProductBeanList = in.createTypedArrayList(productBean.CREATOR);
    }

    public static final Creator<ShopCatTestbean> CREATOR = new Creator<ShopCatTestbean>() {
        @Override
        public ShopCatTestbean createFromParcel(Parcel source) {
            return new ShopCatTestbean(source);
        }

        @Override
        public ShopCatTestbean[] newArray(int size) {
            return new ShopCatTestbean[size];
        }
    };
}
