/*
 * Holds one order as shown in a list: store details, product count, amount due, order state and a
 * list of ListBean line items, each with consumption counts, verify codes and product data. The
 * outer class and ListBean both implement Parcelable, so a whole order can be passed through an
 * Intent or Bundle with its nested items. Each writeToParcel writes fields in a fixed sequence,
 * and the matching Parcel constructor reads them back in exactly that sequence. Each CREATOR is
 * what Parcel calls to run those constructors. The outer object writes its item list with
 * writeTypedList, which hands each element to ListBean.writeToParcel.
 */
package com.fenrora.lifetime.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ServerListItem implements Parcelable {

    private String commentState;
    private String storePhone;
    private String storeHeadImg;
    private String orderId;
    /**
     * A plain int, written with writeInt and read with readInt. It is not recomputed from the
     * items in list, so it can disagree with the sum of their productNum values.
     */
    private int totalProductNum;  //总数量
    /**
     * Held as a double and parcelled with writeDouble and readDouble, so any rounding already in
     * the value is carried over unchanged.
     */
    private double needPayAmount;  //总价格
    private String storeId;
    private String storeName;   //门店名称
    private String orderState;  //订单状态
    /**
     * May be null. writeTypedList writes a null list as a marker, and createTypedArrayList turns
     * that marker back into null, so a null list is still null after a round trip.
     */
    private ArrayList<ListBean> list;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Declared after its accessors, but parcelled in a fixed slot: after storePhone and before the
     * item list.
     */
    private String orderType;

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getCommentState() {
        return commentState;
    }

    public void setCommentState(String commentState) {
        this.commentState = commentState;
    }

    public String getStoreHeadImg() {
        return storeHeadImg;
    }

    public void setStoreHeadImg(String storeHeadImg) {
        this.storeHeadImg = storeHeadImg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getTotalProductNum() {
        return totalProductNum;
    }

    public void setTotalProductNum(int totalProductNum) {
        this.totalProductNum = totalProductNum;
    }

    public double getNeedPayAmount() {
        return needPayAmount;
    }

    public void setNeedPayAmount(double needPayAmount) {
        this.needPayAmount = needPayAmount;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }


    /**
     * One line item of the order. It has its own Parcelable implementation, so the outer class can
     * write and read a list of these through writeTypedList and createTypedArrayList.
     */
    public static class ListBean implements Parcelable {

        private String consumeStartTime;
        private String consumeEndTime;
        /**
         * Nothing in this class checks that alreadyConsumeNum stays within consumeTotalNum. For
         * example, a total of 5 with 2 used leaves 3 only if callers keep the two values
         * consistent.
         */
        private int consumeTotalNum;
        private int alreadyConsumeNum;
        private String verifyTime;
        /**
         * Kept as text rather than a boolean and parcelled with writeString, so its exact spelling
         * is preserved.
         */
        private String isUse;
        private String productJingle;  //订单附加描述 如：开抽,每位会员只能领取2张，请到店付尾款


        public String getConsumeStartTime() {
            return consumeStartTime;
        }

        public void setConsumeStartTime(String consumeStartTime) {
            this.consumeStartTime = consumeStartTime;
        }

        public String getConsumeEndTime() {
            return consumeEndTime;
        }

        public void setConsumeEndTime(String consumeEndTime) {
            this.consumeEndTime = consumeEndTime;
        }

        public int getConsumeTotalNum() {
            return consumeTotalNum;
        }

        public void setConsumeTotalNum(int consumeTotalNum) {
            this.consumeTotalNum = consumeTotalNum;
        }

        public int getAlreadyConsumeNum() {
            return alreadyConsumeNum;
        }

        public void setAlreadyConsumeNum(int alreadyConsumeNum) {
            this.alreadyConsumeNum = alreadyConsumeNum;
        }

        public String getVerifyTime() {
            return verifyTime;
        }

        public void setVerifyTime(String verifyTime) {
            this.verifyTime = verifyTime;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getProductJingle() {
            return productJingle;
        }

        public void setProductJingle(String productJingle) {
            this.productJingle = productJingle;
        }

        public List<ConsumeVerifyCodesBean> getConsumeVerifyCodes() {
            return consumeVerifyCodes;
        }

        public void setConsumeVerifyCodes(List<ConsumeVerifyCodesBean> consumeVerifyCodes) {
            this.consumeVerifyCodes = consumeVerifyCodes;
        }

        private List<ConsumeVerifyCodesBean> consumeVerifyCodes;
        private String productType;

        public String getProductType() {
            return productType;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        private String consumeVerifyCode;
        private String productImage;
        private String productId;
        private String reserveTime;
        private int productNum;
        private String qrcodeName;
        private String orderDetailId;
        private String productName;
        private double productPrice;


        public String getConsumeVerifyCode() {
            return consumeVerifyCode;
        }

        public void setConsumeVerifyCode(String consumeVerifyCode) {
            this.consumeVerifyCode = consumeVerifyCode;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getReserveTime() {
            return reserveTime;
        }

        public void setReserveTime(String reserveTime) {
            this.reserveTime = reserveTime;
        }

        public int getProductNum() {
            return productNum;
        }

        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public String getQrcodeName() {
            return qrcodeName;
        }

        public void setQrcodeName(String qrcodeName) {
            this.qrcodeName = qrcodeName;
        }

        public String getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(String orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        /**
         * Returns 0 because this object writes no file descriptors into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel data carries no field names, only values in sequence. The ListBean(Parcel)
            // constructor must read the same types in this same sequence. Adding or moving a write
            // without the matching read shifts every later value.
            dest.writeString(this.isUse);
            dest.writeString(this.productJingle);
            dest.writeString(this.consumeVerifyCode);
            dest.writeString(this.productImage);
            dest.writeString(this.productId);
            dest.writeString(this.reserveTime);
            dest.writeInt(this.productNum);
            dest.writeString(this.qrcodeName);
            dest.writeString(this.orderDetailId);
            dest.writeString(this.productName);
            dest.writeDouble(this.productPrice);
            dest.writeString(this.verifyTime);
            dest.writeString(this.consumeStartTime);
            dest.writeString(this.consumeEndTime);
            dest.writeInt(this.consumeTotalNum);
            dest.writeInt(this.alreadyConsumeNum);
        }

        /**
         * Leaves every field at its default (null, 0 or 0.0) so it can be filled through setters.
         */
        public ListBean() {
        }

        /**
         * Mirrors writeToParcel one read per write. For example, productNum is the seventh value,
         * read with readInt right after reserveTime, and productPrice is the eleventh, read with
         * readDouble.
         */
        protected ListBean(Parcel in) {
            this.isUse = in.readString();
            this.productJingle = in.readString();
            this.consumeVerifyCode = in.readString();
            this.productImage = in.readString();
            this.productId = in.readString();
            this.reserveTime = in.readString();
            this.productNum = in.readInt();
            this.qrcodeName = in.readString();
            this.orderDetailId = in.readString();
            this.productName = in.readString();
            this.productPrice = in.readDouble();
            this.verifyTime = in.readString();
            this.consumeStartTime = in.readString();
            this.consumeEndTime = in.readString();
            this.consumeTotalNum = in.readInt();
            this.alreadyConsumeNum = in.readInt();
        }

        /**
         * Parcel.createTypedArrayList in the outer constructor uses this to rebuild each item and
         * to allocate arrays of the requested size.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    /**
     * Returns 0 because neither this object nor its items write file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ServerListItem(Parcel) constructor reads these values back in this same sequence:
        // commentState first, then storeHeadImg, orderId, the int count, the double amount, and so
        // on.
        dest.writeString(this.commentState);
        dest.writeString(this.storeHeadImg);
        dest.writeString(this.orderId);
        dest.writeInt(this.totalProductNum);
        dest.writeDouble(this.needPayAmount);
        dest.writeString(this.storeName);
        dest.writeString(this.storeId);
        dest.writeString(this.orderState);
        dest.writeString(this.storePhone);
        dest.writeString(this.orderType);
        // Writes the list size, then each element through ListBean.writeToParcel. This must remain
        // the last write, because the constructor reads the list last.
        dest.writeTypedList(this.list);
    }

    /**
     * Leaves every field at its default (null, 0 or 0.0) so it can be filled through setters.
     */
    public ServerListItem() {
    }

    /**
     * Reads in exactly the sequence writeToParcel wrote. Swapping, for example, storeName and
     * storeId here would silently exchange their values.
     */
    protected ServerListItem(Parcel in) {
        this.commentState = in.readString();
        this.storeHeadImg = in.readString();
        this.orderId = in.readString();
        this.totalProductNum = in.readInt();
        this.needPayAmount = in.readDouble();
        this.storeName = in.readString();
        this.storeId = in.readString();
        this.orderState = in.readString();
        this.storePhone = in.readString();
        this.orderType = in.readString();
        // Uses ListBean.CREATOR to rebuild each item. It returns a new ArrayList, or null when a
        // null list was written.
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<ServerListItem> CREATOR = new Creator<ServerListItem>() {
        @Override
        public ServerListItem createFromParcel(Parcel source) {
            return new ServerListItem(source);
        }

        @Override
        public ServerListItem[] newArray(int size) {
            return new ServerListItem[size];
        }
    };
}
