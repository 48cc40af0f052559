/*
 * Holds the device reading that getWaterPurifierData returns: a device id, an update time, and an
 * attr object with the raw values. Both classes implement Serializable, and the fields carry no
 * checks or defaults beyond Java's zero and null.
 */
package com.fenrora.lifetime.smartdevices.bean;

import java.io.Serializable;

public class WaterPurifierData implements Serializable {

    String did;
    long updated_at;
    DeviceData attr;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
    }

    public DeviceData getAttr() {
        return attr;
    }

    public void setAttr(DeviceData attr) {
        this.attr = attr;
    }

    /**
     * DeviceData is an inner, non-static class, so each instance holds a reference to its
     * enclosing WaterPurifierData. Java serialization of a DeviceData therefore writes that outer
     * object too.
     */
    public class DeviceData implements Serializable{
        public int DEV_State;
        public int Water_Temp;
        public int TDS1;
        public int TDS2;
        public int Power_Button;
        public long LX1_UseTime;
        public long LX1_SetTime;
        public long LX2_UseTime;
        public long LX2_SetTime;
        public long LX3_UseTime;
        public long LX3_SetTime;
        public long LX4_UseTime;
        public long LX4_SetTime;
        public long LX5_UseTime;
        public long LX5_SetTime;


    }
}
