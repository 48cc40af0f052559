/*
 * Holds the four pieces of data shown on the smart home page: outdoor weather, air box readings,
 * water monitoring and security camera info. Each field is a plain reference with a getter and
 * setter, with no checks or copying, and stays null until its setter is called.
 */
package com.branenex.xjtfzsyyt.home.bean;

import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;

public class HomeSmartDevicesData {
    /**
     * 城市户外天气信息
     */
    private WeatherBean outDoorWeather;
    /**
     * 智慧屋主页空气盒子信息
     */
    private AirBoxDataBean airBoxData;
    /**
     *  水监控信息
     */
    private WaterBean waterBean;
    /**
     * 安防摄像头信息
     */
    private SafeCameraBean safeCameraBean;


    /**
     * Returns null until setOutDoorWeather has been called.
     */
    public WeatherBean getOutDoorWeather() {
        return outDoorWeather;
    }

    public void setOutDoorWeather(WeatherBean outDoorWeather) {
        this.outDoorWeather = outDoorWeather;
    }

    public AirBoxDataBean getAirBoxData() {
        return airBoxData;
    }

    public void setAirBoxData(AirBoxDataBean airBoxData) {
        this.airBoxData = airBoxData;
    }

    public WaterBean getWaterBean() {
        return waterBean;
    }

    public void setWaterBean(WaterBean waterBean) {
        this.waterBean = waterBean;
    }

    public SafeCameraBean getSafeCameraBean() {
        return safeCameraBean;
    }

    public void setSafeCameraBean(SafeCameraBean safeCameraBean) {
        this.safeCameraBean = safeCameraBean;
    }
}
