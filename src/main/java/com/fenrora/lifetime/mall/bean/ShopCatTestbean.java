/*
 * Holds a shop name, a free-text user mark and a list of product entries, and moves them across
 * Android Parcels as one unit. The outer writeToParcel writes shopName, then userMark, then the
 * product list, and the Parcel constructor reads them back in exactly that order. The nested
 * productBean does the same for its own six fields. Its CREATOR is what the outer reader uses to
 * rebuild each list entry, so both classes' write and read orders must stay in step.
 */
package com.fenrora.lifetime.mall.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ShopCatTestbean implements Parcelable {
    private String shopName;
    private List<productBean> mProductBeanList;

    /**
     * Not set by the public constructor, so it stays null until setUserMark is called, yet it is
     * still written to and read from the parcel.
     */
    private String  userMark;

    public String getUserMark() {
        return userMark;
    }

    public void setUserMark(String userMark) {
        this.userMark = userMark;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getProductBeanList.
     */
    public ShopCatTestbean(String shopName, List<productBean> productBeanList) {
        this.shopName = shopName;
        mProductBeanList = productBeanList;
    }

    public String getShopName() {
        return shopName;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor; since shopName
        // and userMark are both strings, swapping one side would silently swap their values
        // instead of failing.
        dest.writeString(this.shopName);
        dest.writeString(this.userMark);
        // Each entry is written through productBean.writeToParcel; a null list is written as a
        // marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.mProductBeanList);
    }

    protected ShopCatTestbean(Parcel in) {
        this.shopName = in.readString();
        this.userMark = in.readString();
        // Needs productBean.CREATOR to rebuild each entry, so the nested class must keep its own
        // field order in step with its writer.
        this.mProductBeanList = in.createTypedArrayList(productBean.CREATOR);
    }

    /**
     * Android finds this factory by the field name CREATOR when unparcelling, so it must stay
     * public static and keep that name.
     */
    public static final Parcelable.Creator<ShopCatTestbean> CREATOR = new Parcelable.Creator<ShopCatTestbean>() {
        @Override
        public ShopCatTestbean createFromParcel(Parcel source) {
            return new ShopCatTestbean(source);
        }

        @Override
        public ShopCatTestbean[] newArray(int size) {
            return new ShopCatTestbean[size];
        }
    };

    /**
     * One product line in a shop group: a checked flag, image, name, description, price and
     * quantity, also parcelable on its own.
     */
    public static class productBean implements Parcelable {
        private boolean isChecked;
        private String productImg;

        private String productDec;
        private String productName;
        private int productPrice;
        private int productsum;

        /**
         * Takes the name before the description, the reverse of the field declaration order, so
         * two swapped string arguments compile without error.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A boolean goes into the parcel as one byte, 1 or 0; the reader treats any non-zero
            // byte as true.
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            // Strings follow in the order image, name, description, then the two ints; the Parcel
            // constructor below reads the same sequence.
            dest.writeString(this.productImg);
            dest.writeString(this.productName);
            dest.writeString(this.productDec);
            dest.writeInt(this.productPrice);
            dest.writeInt(this.productsum);
        }

        protected productBean(Parcel in) {
            this.isChecked = in.readByte() != 0;
            this.productImg = in.readString();
            this.productName = in.readString();
            this.productDec = in.readString();
            this.productPrice = in.readInt();
            this.productsum = in.readInt();
        }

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
}
