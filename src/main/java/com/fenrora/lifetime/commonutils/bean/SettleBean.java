/*
 * Parcelable settlement data moved between checkout screens. SettleBean holds the StoreListBean
 * list, and each store holds its products as ProductListBean and its chosen coupon as
 * CouponMsgBean. Each class writes and reads itself through its own CREATOR, so the whole tree
 * crosses in one Parcel. Only the coupon, coupon amount, express fee and buyer message have
 * setters, so they are the only fields that can change after loading.
 */
package com.fenrora.lifetime.commonutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 结算信息：按店铺分组的待下单商品。在商品详情/订单和结算页之间通过 Parcel 传递。
 */
public class SettleBean implements Parcelable {

    private List<StoreListBean> storeList;

    public List<StoreListBean> getStoreList() {
        return storeList;
    }

    public SettleBean() {
    }

    protected SettleBean(Parcel in) {
        // Reads the list written by writeTypedList through StoreListBean.CREATOR. A list written
        // as null comes back as null, not as an empty list.
        this.storeList = in.createTypedArrayList(StoreListBean.CREATOR);
    }

    @Override
    public int describeContents() {
        // Nothing here holds file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each store is written by its own writeToParcel. A typed list stores no class names, so
        // the reader must use the matching CREATOR.
        dest.writeTypedList(this.storeList);
    }

    public static final Parcelable.Creator<SettleBean> CREATOR = new Parcelable.Creator<SettleBean>() {
        @Override
        public SettleBean createFromParcel(Parcel source) {
            // Called by the framework when the bean is read back from an Intent or Bundle.
            return new SettleBean(source);
        }

        @Override
        public SettleBean[] newArray(int size) {
            return new SettleBean[size];
        }
    };

    /**
     * 一个店铺的结算：商品金额、用券后金额、满减金额、运费、可用券数和已选的券，以及买家留言。
     */
    public static class StoreListBean implements Parcelable {
        private String storeId;
        private String storeName;
        private double productAmount;
        private double couponPayMoney;
        private double fullReliefMoney;
        private String fullReliefDescription;
        private double expressFee;
        private String isLogistics;
        /**
         * canUseCouponNum and totalProductNum are counts taken as received. totalProductNum is not
         * computed from productList anywhere in this class.
         */
        private int canUseCouponNum;
        private int totalProductNum;
        /**
         * Starts as whatever arrived and is replaced through setBuyerMsg. A null is written and
         * read back as null.
         */
        private String buyerMsg;
        /**
         * May be null; writeParcelable and readParcelable carry a null through unchanged.
         */
        private CouponMsgBean couponMsg;
        private List<ProductListBean> productList;

        public String getStoreId() {
            return storeId;
        }

        public String getStoreName() {
            return storeName;
        }

        public double getProductAmount() {
            return productAmount;
        }

        public double getCouponPayMoney() {
            return couponPayMoney;
        }

        public double getFullReliefMoney() {
            return fullReliefMoney;
        }

        public String getFullReliefDescription() {
            return fullReliefDescription;
        }

        public double getExpressFee() {
            return expressFee;
        }

        /**
         * Only the fee changes here; productAmount and couponPayMoney are not recalculated.
         */
        public void setExpressFee(double expressFee) {
            this.expressFee = expressFee;
        }

        public String getIsLogistics() {
            return isLogistics;
        }

        public int getCanUseCouponNum() {
            return canUseCouponNum;
        }

        public int getTotalProductNum() {
            return totalProductNum;
        }

        public String getBuyerMsg() {
            return buyerMsg;
        }

        /**
         * Nothing in the bean derives couponPayMoney from couponMsg or productAmount, so a caller
         * changing the coupon must set both this and setCouponMsg.
         */
        public void setCouponPayMoney(double couponPayMoney) {
            this.couponPayMoney = couponPayMoney;
        }

        public void setCouponMsg(CouponMsgBean couponMsg) {
            this.couponMsg = couponMsg;
        }

        public void setBuyerMsg(String buyerMsg) {
            this.buyerMsg = buyerMsg;
        }

        public CouponMsgBean getCouponMsg() {
            return couponMsg;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public StoreListBean() {
        }

        /**
         * Reads fields in the exact sequence writeToParcel writes them. Strings, doubles and ints
         * carry no tags in a Parcel, so one field out of place shifts every later read.
         */
        protected StoreListBean(Parcel in) {
            this.storeId = in.readString();
            this.storeName = in.readString();
            this.productAmount = in.readDouble();
            this.couponPayMoney = in.readDouble();
            this.fullReliefMoney = in.readDouble();
            this.fullReliefDescription = in.readString();
            this.expressFee = in.readDouble();
            this.isLogistics = in.readString();
            this.canUseCouponNum = in.readInt();
            this.totalProductNum = in.readInt();
            this.buyerMsg = in.readString();
            // readParcelable finds the class by the name writeParcelable stored and loads it with
            // CouponMsgBean's class loader; the default loader may not see app classes.
            this.couponMsg = in.readParcelable(CouponMsgBean.class.getClassLoader());
            // Read last to match writeTypedList at the end of writeToParcel.
            this.productList = in.createTypedArrayList(ProductListBean.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the Parcel constructor.
            dest.writeString(this.storeId);
            dest.writeString(this.storeName);
            dest.writeDouble(this.productAmount);
            dest.writeDouble(this.couponPayMoney);
            dest.writeDouble(this.fullReliefMoney);
            dest.writeString(this.fullReliefDescription);
            dest.writeDouble(this.expressFee);
            dest.writeString(this.isLogistics);
            dest.writeInt(this.canUseCouponNum);
            dest.writeInt(this.totalProductNum);
            dest.writeString(this.buyerMsg);
            // Passes the store's write flags on to the coupon.
            dest.writeParcelable(this.couponMsg, flags);
            dest.writeTypedList(this.productList);
        }

        public static final Parcelable.Creator<StoreListBean> CREATOR = new Parcelable.Creator<StoreListBean>() {
            @Override
            public StoreListBean createFromParcel(Parcel source) {
                // Used by createTypedArrayList in SettleBean's Parcel constructor to rebuild each
                // store.
                return new StoreListBean(source);
            }

            @Override
            public StoreListBean[] newArray(int size) {
                return new StoreListBean[size];
            }
        };

        /**
         * 店铺已选的优惠券：userCouponId 为空表示未选。
         */
        public static class CouponMsgBean implements Parcelable {
            private String userCouponId;
            /**
             * Defaults to 0 when the no-argument constructor is used.
             */
            private double couponMoney;

            public String getUserCouponId() {
                return userCouponId;
            }

            public double getCouponMoney() {
                return couponMoney;
            }

            public CouponMsgBean() {
            }

            /**
             * Creates a selection from id and amount at once, so the pair can be set with a single
             * setCouponMsg call.
             */
            public CouponMsgBean(String userCouponId, double couponMoney) {
                this.userCouponId = userCouponId;
                this.couponMoney = couponMoney;
            }

            protected CouponMsgBean(Parcel in) {
                this.userCouponId = in.readString();
                this.couponMoney = in.readDouble();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Id first, then amount, the order the Parcel constructor reads them.
                dest.writeString(this.userCouponId);
                dest.writeDouble(this.couponMoney);
            }

            public static final Parcelable.Creator<CouponMsgBean> CREATOR = new Parcelable.Creator<CouponMsgBean>() {
                @Override
                public CouponMsgBean createFromParcel(Parcel source) {
                    // Used by readParcelable when a store is read back.
                    return new CouponMsgBean(source);
                }

                @Override
                public CouponMsgBean[] newArray(int size) {
                    return new CouponMsgBean[size];
                }
            };
        }

        /**
         * 结算中的一件商品；isGift 为 "Y" 表示赠品。
         */
        public static class ProductListBean implements Parcelable {
            private String skuId;
            private String productName;
            private String productImage;
            private String productSpec;
            private double productPrice;
            private int productNum;
            private int productStorage;
            private String isGift;

            public String getSkuId() {
                return skuId;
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

            public int getProductStorage() {
                return productStorage;
            }

            /**
             * Only the exact string "Y" counts. Null, lowercase or any other value gives false,
             * and putting the constant first means a null isGift cannot throw.
             */
            public boolean isGift() {
                return "Y".equals(isGift);
            }

            public ProductListBean() {
            }

            /**
             * Reads the eight fields in the order writeToParcel writes them.
             */
            protected ProductListBean(Parcel in) {
                this.skuId = in.readString();
                this.productName = in.readString();
                this.productImage = in.readString();
                this.productSpec = in.readString();
                this.productPrice = in.readDouble();
                this.productNum = in.readInt();
                this.productStorage = in.readInt();
                this.isGift = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.skuId);
                dest.writeString(this.productName);
                dest.writeString(this.productImage);
                dest.writeString(this.productSpec);
                dest.writeDouble(this.productPrice);
                dest.writeInt(this.productNum);
                dest.writeInt(this.productStorage);
                // The raw string is written, not the boolean from isGift(), so the flag
                // round-trips exactly as received.
                dest.writeString(this.isGift);
            }

            public static final Parcelable.Creator<ProductListBean> CREATOR = new Parcelable.Creator<ProductListBean>() {
                @Override
                public ProductListBean createFromParcel(Parcel source) {
                    // Used by createTypedArrayList in StoreListBean's Parcel constructor to
                    // rebuild each product.
                    return new ProductListBean(source);
                }

                @Override
                public ProductListBean[] newArray(int size) {
                    return new ProductListBean[size];
                }
            };
        }
    }
}
