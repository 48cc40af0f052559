/*
 * Parcelable result carrying a payment amount, a payment serial number and an HTML text, all as
 * strings.
 */
package com.fenrora.lifetime.commonutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CmbResult implements Parcelable {
    private String amount;
    private String paySn;
    private String sHtmlText;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaySn() {
        return paySn;
    }

    public void setPaySn(String paySn) {
        this.paySn = paySn;
    }

    public String getsHtmlText() {
        return sHtmlText;
    }

    public void setsHtmlText(String sHtmlText) {
        this.sHtmlText = sHtmlText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores no field names, so this write order (amount, paySn, sHtmlText) must match
     * the read order in the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.paySn);
        dest.writeString(this.sHtmlText);
    }

    public CmbResult() {
    }

    protected CmbResult(Parcel in) {
        this.amount = in.readString();
        this.paySn = in.readString();
        this.sHtmlText = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the object. It calls the protected Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<CmbResult> CREATOR = new Parcelable.Creator<CmbResult>() {
        @Override
        public CmbResult createFromParcel(Parcel source) {
            return new CmbResult(source);
        }

        @Override
        public CmbResult[] newArray(int size) {
            return new CmbResult[size];
        }
    };
}
