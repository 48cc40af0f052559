/*
 * Holds one snapshot of an air purifier's state: PM2.5 reading, wind speed, countdown, filter
 * value, four on/off flags and the AirCleanUtil mode. It is a plain holder with no checks, so
 * units and ranges depend entirely on whoever fills it. Fields are package-private, so code in
 * this package can also read them without the getters.
 */
package com.fenrora.lifetime.smartdevices.bean;

import com.fenrora.lifetime.smartdevices.devices.airclean.AirCleanUtil;

public class AirCleanDataBean {

    int pm25;

    int windSpeed;

    int timeCountDown;

    int filterValue;

    boolean childLock;

    /**
     * Boolean fields named with an is prefix get setters without it: isOpen is written by setOpen.
     */
    boolean isOpen;

    boolean isAnion;

    boolean isUltraviolet;

    /**
     * The mode stays null until setMode is called.
     */
    AirCleanUtil.AirCleanMode mode;

    public int getPm25() {
        return pm25;
    }

    public void setPm25(int pm25) {
        this.pm25 = pm25;
    }

    public int getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public int getTimeCountDown() {
        return timeCountDown;
    }

    public void setTimeCountDown(int timeCountDown) {
        this.timeCountDown = timeCountDown;
    }

    public boolean isChildLock() {
        return childLock;
    }

    public void setChildLock(boolean childLock) {
        this.childLock = childLock;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The parameter is named open, so the field can be assigned without this.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isAnion() {
        return isAnion;
    }

    public void setAnion(boolean anion) {
        isAnion = anion;
    }

    public boolean isUltraviolet() {
        return isUltraviolet;
    }

    public void setUltraviolet(boolean ultraviolet) {
        isUltraviolet = ultraviolet;
    }

    public AirCleanUtil.AirCleanMode getMode() {
        return mode;
    }

    public void setMode(AirCleanUtil.AirCleanMode mode) {
        this.mode = mode;
    }

    public int getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(int filterValue) {
        this.filterValue = filterValue;
    }
}
