/*
 * Describes a picked picture: its original and compressed paths, its size, and its refund file
 * name. Android components pass it around by flattening it into a Parcel and rebuilding it through
 * CREATOR. The Parcel constructor and writeToParcel must handle the same five fields in the same
 * order. If the two disagree, every field after the mismatch comes back shifted.
 */
package com.fenrora.lifetime.commonutils.photo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选中的一张图片：原图路径、压缩后的路径、宽高；refund 是退款凭证图片在服务器上的文件名。
 */
public class LocalMedia implements Parcelable {

    private String path;
    private String compressPath;
    private int width;
    private int height;
    private String refund;

    public LocalMedia() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: path, compressPath, width, height,
     * refund. A new field must go at the same position in both methods.
     */
    protected LocalMedia(Parcel in) {
        this.path = in.readString();
        this.compressPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.refund = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the flattened object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.refund);
    }

    /**
     * Android looks up this static field by name to rebuild a LocalMedia from a Parcel. newArray
     * gives an empty array of the asked size for parcelled arrays.
     */
    public static final Parcelable.Creator<LocalMedia> CREATOR = new Parcelable.Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
