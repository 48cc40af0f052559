/*
 * Holds one air-box reading and can travel through a Parcel. AQI, HCHO, PM2.5, temperature and
 * humidity are kept as strings, along with a raw data string and flags for success, device
 * presence and online state. Strings start empty and flags start false, so a fresh bean reads as
 * an unsuccessful, offline result.
 */
package com.fenrora.lifetime.commonutils.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AirBoxDataBean implements Parcelable {
    private String aqi="";
    private String hcho="";
    private String pm25="";
    private String temp="";
    private String humidity="";
    private String originData="";
    private boolean isSuccess =false;

    public AirBoxDataBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then three bytes. Adding or
     * reordering a field means changing both methods together, or every later field reads the
     * wrong value.
     */
    public AirBoxDataBean(Parcel in) {
        // A null set through a setter is written as null and read back as null, so the
        // empty-string defaults are not guaranteed after a round trip.
        aqi = in.readString();
        hcho = in.readString();
        pm25 = in.readString();
        temp = in.readString();
        humidity = in.readString();
        originData = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        isSuccess = in.readByte() != 0;
        isDeviceExist = in.readByte() != 0;
        isOnline = in.readByte() != 0;
    }

    public static final Creator<AirBoxDataBean> CREATOR = new Creator<AirBoxDataBean>() {
        @Override
        public AirBoxDataBean createFromParcel(Parcel in) {
            return new AirBoxDataBean(in);
        }

        @Override
        public AirBoxDataBean[] newArray(int size) {
            return new AirBoxDataBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aqi);
        dest.writeString(hcho);
        dest.writeString(pm25);
        dest.writeString(temp);
        dest.writeString(humidity);
        dest.writeString(originData);
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        dest.writeByte((byte) (isDeviceExist ? 1 : 0));
        dest.writeByte((byte) (isOnline ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Declared below the parcel code but still part of the parcel layout, as the last two bytes.
     */
    private boolean isDeviceExist=false;
    private boolean isOnline=false;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getHcho() {
        return hcho;
    }

    public void setHcho(String hcho) {
        this.hcho = hcho;
    }

    /**
     * Named for PM2.5 but backed by pm25. getTemperature and getHumity likewise back temp and
     * humidity.
     */
    public String getPm2_5() {
        return pm25;
    }

    public void setPm2_5(String pm2_5) {
        this.pm25 = pm2_5;
    }

    public String getTemperature() {
        return temp;
    }

    public void setTemperature(String temperature) {
        this.temp = temperature;
    }

    public String getHumity() {
        return humidity;
    }

    public void setHumity(String humity) {
        this.humidity = humity;
    }

    public String getOriginData() {
        return originData;
    }

    public void setOriginData(String originData) {
        this.originData = originData;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isDeviceExist() {
        return isDeviceExist;
    }

    public void setDeviceExist(boolean deviceExist) {
        isDeviceExist = deviceExist;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
