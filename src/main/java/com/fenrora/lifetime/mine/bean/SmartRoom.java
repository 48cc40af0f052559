/*
 * Represents a room with an id, a name and its list of SmartRoomDevice entries. It implements
 * Parcelable so a room and its devices can be passed between components. writeToParcel writes id,
 * name, then the device list through writeTypedList. The Parcel constructor reads them back in
 * that same order, using SmartRoomDevice.CREATOR to rebuild each device.
 */
package com.fenrora.lifetime.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SmartRoom  implements Parcelable {
    //  "id":"A21WM7EKHECK4BfeX5GA",  //房间id
//            "familyRoomName":"卧室",  //房间名称
//            "roomDevice":[{"id":"A21WM7EKHECK4BfeX5GA","familyDeviceName":"卧室吊灯","isValid":"Y"}]

    String id;
    String familyRoomName;
    List<SmartRoomDevice> roomDevice;

    //实现Parcelable.Creator接口对象名必须为CREATOR
    public static final Parcelable.Creator<SmartRoom> CREATOR = new Parcelable.Creator<SmartRoom>() {

        @Override
        public SmartRoom createFromParcel(Parcel in) {
            return new SmartRoom(in);
        }

        @Override
        public SmartRoom[] newArray(int size) {
            return new SmartRoom[size];
        }
    };

    /**
     * Leaves id, name and device list null until set.
     */
    public SmartRoom() {
    }

    protected SmartRoom(Parcel in) {
        id = in.readString();
        familyRoomName = in.readString();
        // Returns a new ArrayList of devices, or null if a null list was written.
        roomDevice = in.createTypedArrayList(SmartRoomDevice.CREATOR);
    }

    /**
     * 返回当前对象的内容描述。如果含有被序列化的对象，则需要将Parcelable.CONTENTS_FILE_DESCRIPTOR标记位返回，
     * 其他情况返回0即可。
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的Parcel中。
     * dest: 对象被写入的Parcel
     * flags：对象如何被写入的附加标志，可以是0或PARCELABLE_WRITE_RETURN_VALUE
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The SmartRoom(Parcel) constructor reads these three values in this order, so any change
        // here must be repeated there.
        dest.writeString(id);
        dest.writeString(familyRoomName);
        dest.writeTypedList(roomDevice);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFamilyRoomName() {
        return familyRoomName;
    }

    /**
     * Returns this so calls can be chained. The other setters in this class return void.
     */
    public SmartRoom setFamilyRoomName(String familyRoomName) {
        this.familyRoomName = familyRoomName;
        return this;
    }

    public List<SmartRoomDevice> getRoomDevice() {
        return roomDevice;
    }

    public void setRoomDevice(List<SmartRoomDevice> roomDevice) {
        this.roomDevice = roomDevice;
    }
}
