/*
 * Represents one device with an id, a name and a text validity flag. isValid reads the flag and
 * changeDeviceStatus flips it. It is Parcelable: writeToParcel writes id, name and isValid in that
 * order, and the Parcel constructor reads them back the same way. isValidChanged is a separate
 * boolean with its own getter and setter.
 */
package com.fenrora.lifetime.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartRoomDevice implements Parcelable {
//    {"id":"A21WM7EKHECK4BfeX5GA","familyDeviceName":"卧室吊灯","isValid":"Y"}

    public static final Parcelable.Creator<SmartRoomDevice> CREATOR = new Parcelable.Creator<SmartRoomDevice>() {

        @Override
        public SmartRoomDevice createFromParcel(Parcel in) {
            return new SmartRoomDevice(in);
        }

        @Override
        public SmartRoomDevice[] newArray(int size) {
            return new SmartRoomDevice[size];
        }
    };
    String id;
    String familyDeviceName;
    String isValid;

    /**
     * Starts true for every new instance, including ones built by the Parcel constructor, because
     * field initializers run before the constructor body.
     */
    boolean isValidChanged = true;

    public SmartRoomDevice() {
    }

    protected SmartRoomDevice(Parcel in) {
        id = in.readString();
        familyDeviceName = in.readString();
        isValid = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFamilyDeviceName() {
        return familyDeviceName;
    }

    public void setFamilyDeviceName(String familyDeviceName) {
        this.familyDeviceName = familyDeviceName;
    }

    public String getIsValid() {
        return isValid;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    /**
     * True only for exactly "Y", case-sensitive. A null isValid throws NullPointerException
     * because equals is called on the field.
     */
    public boolean isValid() {
        return isValid.equals("Y");
    }

    /**
     * Toggles in place and returns this so it can be used inside an expression. "Y" becomes "N",
     * and anything else, including "N", "y" or an empty string, becomes "Y". A null isValid throws
     * NullPointerException.
     */
    public SmartRoomDevice changeDeviceStatus() {
        if (isValid.equals("Y")) {
            isValid = "N";
        } else {
            isValid = "Y";
        }
        return this;
    }

    /**
     * 将类的数据写入外部提供的Parcel中。
     * dest: 对象被写入的Parcel
     * flags：对象如何被写入的附加标志，可以是0或PARCELABLE_WRITE_RETURN_VALUE
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The SmartRoomDevice(Parcel) constructor reads id, name and isValid in this same order.
        dest.writeString(id);
        dest.writeString(familyDeviceName);
        dest.writeString(isValid);
    }

    /**
     * 返回当前对象的内容描述。如果含有被序列化的对象，则需要将Parcelable.CONTENTS_FILE_DESCRIPTOR标记位返回，
     * 其他情况返回0即可。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isValidChanged() {
        return isValidChanged;
    }

    public void setValidChanged(boolean validChanged) {
        isValidChanged = validChanged;
    }

}
