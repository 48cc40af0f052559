/*
 * Holds one order as shown in an order list (its store, states, amount, item count and product
 * lines) and lets it move between Android components as a Parcel. OrderListItem nests one
 * ProductListBean per product line, and each ProductListBean may carry a RefundReturnMsg with
 * refund or return details. At every level, writeToParcel writes the fields in a fixed sequence
 * and a protected Parcel constructor reads them back in that same sequence, so the two must always
 * be changed together. Each level's static CREATOR is what Parcel uses to rebuild it.
 */
package com.fenrora.lifetime.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderListItem implements Parcelable {
    private String orderId;
    private String storeId;
    private String storeName;
    private String orderState;
    private String commentState;
    private double orderAmount;
    /**
     * Kept as its own field rather than computed from productList, so it can differ from the sum
     * of the lines' productNum values if the two are set separately.
     */
    private int totalProductNum;
    private ArrayList<ProductListBean> productList;
    private String storeAvatar;
    private String isShowExtendReceive;//是否可延长收货(Y:可延长 N:不可延长)

    public String getIsShowExtendReceive() {
        return isShowExtendReceive;
    }

    public void setIsShowExtendReceive(String isShowExtendReceive) {
        this.isShowExtendReceive = isShowExtendReceive;
    }

    public String getStoreAvatar() {
        return storeAvatar;
    }

    public void setStoreAvatar(String storeAvatar) {
        this.storeAvatar = storeAvatar;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getCommentState() {
        return commentState;
    }

    public void setCommentState(String commentState) {
        this.commentState = commentState;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getTotalProductNum() {
        return totalProductNum;
    }

    public void setTotalProductNum(int totalProductNum) {
        this.totalProductNum = totalProductNum;
    }

    public ArrayList<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductListBean> productList) {
        this.productList = productList;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors; every field here is a string,
        // number or nested Parcelable.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is orderId, storeId, storeAvatar, storeName, orderState, commentState,
        // orderAmount, totalProductNum, productList. storeAvatar sits third, out of declaration
        // order. The Parcel constructor must mirror this exactly, or every later value is read
        // into the wrong field.
        dest.writeString(this.orderId);
        dest.writeString(this.storeId);
        dest.writeString(this.storeAvatar);
        dest.writeString(this.storeName);
        dest.writeString(this.orderState);
        dest.writeString(this.commentState);
        dest.writeDouble(this.orderAmount);
        dest.writeInt(this.totalProductNum);
        // Each element is written through its own Parcelable support, so ProductListBean's
        // writeToParcel decides the layout inside the list.
        dest.writeList(this.productList);
    }

    /**
     * Leaves all strings and the list null and the amount and count at zero until the setters fill
     * them.
     */
    public OrderListItem() {
    }

    /**
     * Protected, so outside code rebuilds instances through CREATOR. It reads in the same order
     * that writeToParcel wrote.
     */
    protected OrderListItem(Parcel in) {
        this.orderId = in.readString();
        this.storeId = in.readString();
        this.storeAvatar = in.readString();
        this.storeName = in.readString();
        this.orderState = in.readString();
        this.commentState = in.readString();
        this.orderAmount = in.readDouble();
        this.totalProductNum = in.readInt();
        // readList adds into an existing list instead of returning one, so a fresh list is created
        // first; after this constructor the field is therefore never null.
        this.productList = new ArrayList<ProductListBean>();
        // The ProductListBean class loader is passed so that the element class can be resolved
        // when the Parcel is read in another component.
        in.readList(this.productList, ProductListBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR. createFromParcel hands the Parcel to the
     * protected constructor, and newArray gives Parcel a typed array of the requested size.
     */
    public static final Parcelable.Creator<OrderListItem> CREATOR = new Parcelable.Creator<OrderListItem>() {
        @Override
        public OrderListItem createFromParcel(Parcel source) {
            return new OrderListItem(source);
        }

        @Override
        public OrderListItem[] newArray(int size) {
            return new OrderListItem[size];
        }
    };

    /**
     * One product line of the order, made Parcelable so that it can be stored inside the parent's
     * productList by writeList.
     */
    public static class ProductListBean implements Parcelable {
        private String spuId;
        private String skuId;
        private String productName;
        private String productImage;
        private String productSpec;
        private int productNum;
        private double productPrice;
        private double productOriginalPrice;//原价
        /**
         * Separate from OrderListItem's own commentState, so each product line carries its own
         * comment status.
         */
        private String commentState;
        private String isGift;//gift为赠品
        private String orderDetailId;//订单明细id
        private OrderListItem.ProductListBean.RefundReturnMsg refundReturnMsg;//退款退货订单信息

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public RefundReturnMsg getRefundReturnMsg() {
            return refundReturnMsg;
        }

        public void setRefundReturnMsg(RefundReturnMsg refundReturnMsg) {
            this.refundReturnMsg = refundReturnMsg;
        }

        private String isShowAfterSalesApply;//是否显示申请售后(Y:显示 N:不显示)

        public String getIsShowAfterSalesApply() {
            return isShowAfterSalesApply;
        }

        public void setIsShowAfterSalesApply(String isShowAfterSalesApply) {
            this.isShowAfterSalesApply = isShowAfterSalesApply;
        }

        public String getIsGift() {
            return isGift;
        }

        public void setIsGift(String isGift) {
            this.isGift = isGift;
        }

        public double getProductOriginalPrice() {
            return productOriginalPrice;
        }

        public void setProductOriginalPrice(double productOriginalPrice) {
            this.productOriginalPrice = productOriginalPrice;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductSpec() {
            return productSpec;
        }

        public void setProductSpec(String productSpec) {
            this.productSpec = productSpec;
        }

        public int getProductNum() {
            return productNum;
        }

        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        public String getCommentState() {
            return commentState;
        }

        public void setCommentState(String commentState) {
            this.commentState = commentState;
        }

        public ProductListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is spuId, skuId, productName, orderDetailId, productImage, productSpec,
            // productNum, productPrice, commentState, isGift, productOriginalPrice,
            // refundReturnMsg, isShowAfterSalesApply. orderDetailId is fourth, not in declaration
            // order, and the constructor below reads in this same sequence.
            dest.writeString(this.spuId);
            dest.writeString(this.skuId);
            dest.writeString(this.productName);
            dest.writeString(this.orderDetailId);
            dest.writeString(this.productImage);
            dest.writeString(this.productSpec);
            dest.writeInt(this.productNum);
            dest.writeDouble(this.productPrice);
            dest.writeString(this.commentState);
            dest.writeString(this.isGift);
            dest.writeDouble(this.productOriginalPrice);
            // writeParcelable records the class name ahead of the fields, so a null
            // refundReturnMsg is written as a null marker and comes back as null.
            dest.writeParcelable(this.refundReturnMsg, flags);
            // Written last even though the field is declared in the middle of the class; the read
            // side also takes it last.
            dest.writeString(this.isShowAfterSalesApply);
        }

        protected ProductListBean(Parcel in) {
            this.spuId = in.readString();
            this.skuId = in.readString();
            this.productName = in.readString();
            this.orderDetailId = in.readString();
            this.productImage = in.readString();
            this.productSpec = in.readString();
            this.productNum = in.readInt();
            this.productPrice = in.readDouble();
            this.commentState = in.readString();
            this.isGift = in.readString();
            this.productOriginalPrice = in.readDouble();
            // readParcelable needs the RefundReturnMsg class loader to find the class that is
            // named in the stream.
            this.refundReturnMsg = in.readParcelable(OrderListItem.ProductListBean.RefundReturnMsg.class.getClassLoader());
            this.isShowAfterSalesApply = in.readString();
        }

        public static final Creator<ProductListBean> CREATOR = new Creator<ProductListBean>() {
            @Override
            public ProductListBean createFromParcel(Parcel source) {
                return new ProductListBean(source);
            }

            @Override
            public ProductListBean[] newArray(int size) {
                return new ProductListBean[size];
            }
        };

        /**
         * Refund or return reference for one product line: an id and a state, both strings. Its
         * fields have no modifier, so code in this package can reach them without the getters.
         */
        public static class RefundReturnMsg implements Parcelable {
            String refundReturnId;
            String refundReturnState;

            public RefundReturnMsg() {
            }

            public String getRefundReturnId() {
                return refundReturnId;
            }

            public void setRefundReturnId(String refundReturnId) {
                this.refundReturnId = refundReturnId;
            }

            public String getRefundReturnState() {
                return refundReturnState;
            }

            public void setRefundReturnState(String refundReturnState) {
                this.refundReturnState = refundReturnState;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                // refundReturnId is written first and refundReturnState second; the Parcel
                // constructor reads them in that order.
                parcel.writeString(refundReturnId);
                parcel.writeString(refundReturnState);
            }

            protected RefundReturnMsg(Parcel in) {
                refundReturnId = in.readString();
                refundReturnState = in.readString();
            }

            /**
             * Used by readParcelable in ProductListBean's Parcel constructor to rebuild the nested
             * message.
             */
            public static final Creator<RefundReturnMsg> CREATOR = new Creator<RefundReturnMsg>() {
                @Override
                public RefundReturnMsg createFromParcel(Parcel in) {
                    return new RefundReturnMsg(in);
                }

                @Override
                public RefundReturnMsg[] newArray(int size) {
                    return new RefundReturnMsg[size];
                }
            };
        }
    }
}
