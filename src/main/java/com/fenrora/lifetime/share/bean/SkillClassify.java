/*
 * Holds a skill category's name, image link and id as strings and makes them Parcelable so
 * instances can be passed through an Android Parcel. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order: typeName, imgUrl, shareSkillTypeId.
 * CREATOR rebuilds instances through that constructor.
 */
package com.fenrora.lifetime.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SkillClassify implements Parcelable {
    /**
     * 分类名称
     */
    private String typeName;
    /**
     * 分类图片
     */
    private String imgUrl;
    /**
     * 技能分类id
     */
    private String shareSkillTypeId;

    public SkillClassify() {
    }

    public SkillClassify(String typeName, String imgUrl, String shareSkillTypeId) {
        this.typeName = typeName;
        this.imgUrl = imgUrl;
        this.shareSkillTypeId = shareSkillTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareSkillTypeId() {
        return shareSkillTypeId;
    }

    public void setShareSkillTypeId(String shareSkillTypeId) {
        this.shareSkillTypeId = shareSkillTypeId;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so no content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeString(this.imgUrl);
        dest.writeString(this.shareSkillTypeId);
    }

    /**
     * createFromParcel delegates to the protected constructor; newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Creator<SkillClassify> CREATOR = new Creator<SkillClassify>() {
        @Override
        public SkillClassify createFromParcel(Parcel source) {
            return new SkillClassify(source);
        }

        @Override
        public SkillClassify[] newArray(int size) {
            return new SkillClassify[size];
        }
    };

    /**
     * Reads the strings in exactly the order writeToParcel wrote them; changing the order or
     * adding a field on only one side would shift every later value.
     */
    protected SkillClassify(Parcel in) {
        this.typeName = in.readString();
        this.imgUrl = in.readString();
        this.shareSkillTypeId = in.readString();
    }
}
