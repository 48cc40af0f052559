/*
 * Holds a single token string, which SmartDeviceCacheUtil stores as JSON.
 */
package com.fenrora.lifetime.smartdevices.bean;

import java.io.Serializable;

/**
 * 净水器服务器注册/登录的结果：取设备数据时要带的 token。
 */
public class WaterPurifierLoginInfo implements Serializable {

    String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
