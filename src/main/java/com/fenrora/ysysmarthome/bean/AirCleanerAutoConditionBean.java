/*
 * Holds one auto-purification rule for the air cleaner as plain strings plus an on/off flag; only
 * getters are declared, so this class never sets its fields.
 */
package com.fenrora.ysysmarthome.bean;

/**
 * 空气净化器的自动净化条件：PM2.5 达到条件时在执行时间内发出净化器命令
 */
public class AirCleanerAutoConditionBean {

    private String id;
    private String pmOrder;
    private String pmType;
    private String airCleanerCmd;
    private String executeDate;
    private String executeTime;
    /**
     * A primitive, so it reads false when never set.
     */
    private boolean offOrOn;

    public String getId() {
        return id;
    }

    public String getPmOrder() {
        return pmOrder;
    }

    public String getPmType() {
        return pmType;
    }

    public String getAirCleanerCmd() {
        return airCleanerCmd;
    }

    public String getExecuteDate() {
        return executeDate;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public boolean isOffOrOn() {
        return offOrOn;
    }
}
