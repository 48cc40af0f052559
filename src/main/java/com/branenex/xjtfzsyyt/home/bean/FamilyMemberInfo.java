/*
 * Carries one family member, with that member's weather, air and step data in a nested DataMap.
 * Both classes can be passed between Android components through a Parcel. writeToParcel and the
 * Parcel constructor mirror each other field by field, and DataMap does the same for its seven
 * fields, so each pair must change together. The name, avatar and DataMap can be replaced through
 * setters, but userId cannot.
 */
package com.branenex.xjtfzsyyt.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 家庭成员：用户、昵称、头像，map 中是成员所在城市的天气、室内空气和今日步数。
 */
public class FamilyMemberInfo implements Parcelable {
    private String userId;
    private String nickName;
    private String avatar;
    private DataMap map;

    public FamilyMemberInfo() {
    }

    /**
     * Reads in the order writeToParcel writes: userId, nickName, avatar, then the map. A change of
     * order or type on one side corrupts every field after it.
     */
    protected FamilyMemberInfo(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        // DataMap's class loader lets readParcelable rebuild the nested type. A map that was null
        // when written reads back as null.
        map = in.readParcelable(DataMap.class.getClassLoader());
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling. newArray only
     * allocates and leaves every slot null.
     */
    public static final Creator<FamilyMemberInfo> CREATOR = new Creator<FamilyMemberInfo>() {
        @Override
        public FamilyMemberInfo createFromParcel(Parcel in) {
            return new FamilyMemberInfo(in);
        }

        @Override
        public FamilyMemberInfo[] newArray(int size) {
            return new FamilyMemberInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatar);
        // writeParcelable also writes the class name, which readParcelable needs to choose the
        // type to rebuild.
        dest.writeParcelable(map, flags);
    }

    @Override
    public int describeContents() {
        // 0 because neither class writes file descriptors into the parcel.
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public DataMap getMap() {
        return map;
    }

    public void setMap(DataMap map) {
        this.map = map;
    }

    /**
     * Holds the member's city weather, indoor air and step count. Only stepNumber is an int, so it
     * uses readInt and writeInt at the same last position on both sides, and a missing count is 0.
     */
    public static class DataMap implements Parcelable {
        private String cityName;
        private String day_air_temperature;
        private String day_weather;
        private String air_quality;
        private String pricterUrl;
        private String roomAirWeather;
        private int stepNumber;

        public DataMap() {
        }

        protected DataMap(Parcel in) {
            cityName = in.readString();
            day_air_temperature = in.readString();
            day_weather = in.readString();
            air_quality = in.readString();
            pricterUrl = in.readString();
            roomAirWeather = in.readString();
            // The last read, matching the last write in writeToParcel. A field added to the class
            // must be inserted at the same place in both methods.
            stepNumber = in.readInt();
        }

        public static final Creator<DataMap> CREATOR = new Creator<DataMap>() {
            @Override
            public DataMap createFromParcel(Parcel in) {
                return new DataMap(in);
            }

            @Override
            public DataMap[] newArray(int size) {
                return new DataMap[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cityName);
            dest.writeString(day_air_temperature);
            dest.writeString(day_weather);
            dest.writeString(air_quality);
            dest.writeString(pricterUrl);
            dest.writeString(roomAirWeather);
            dest.writeInt(stepNumber);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getDay_air_temperature() {
            return day_air_temperature;
        }

        public void setDay_air_temperature(String day_air_temperature) {
            this.day_air_temperature = day_air_temperature;
        }

        public String getDay_weather() {
            return day_weather;
        }

        public void setDay_weather(String day_weather) {
            this.day_weather = day_weather;
        }

        public String getAir_quality() {
            return air_quality;
        }

        public void setAir_quality(String air_quality) {
            this.air_quality = air_quality;
        }

        public String getPricterUrl() {
            return pricterUrl;
        }

        public void setPricterUrl(String pricterUrl) {
            this.pricterUrl = pricterUrl;
        }

        public String getRoomAirWeather() {
            return roomAirWeather;
        }

        public void setRoomAirWeather(String roomAirWeather) {
            this.roomAirWeather = roomAirWeather;
        }

        public int getStepNumber() {
            return stepNumber;
        }

        public void setStepNumber(int stepNumber) {
            this.stepNumber = stepNumber;
        }
    }
}
