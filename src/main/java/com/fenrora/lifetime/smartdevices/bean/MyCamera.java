/*
 * Extends the IOTC Camera with the name, UID, account and password of one device. These are set
 * once in the constructor and only read back through getters afterward.
 */
package com.fenrora.lifetime.smartdevices.bean;

import com.tutk.IOTC.Camera;

/**
 * 摄像头：TUTK Camera 加上名称、UID、账号和密码
 */
public class MyCamera extends Camera {

    private String mName;
    private String mUID;
    private String mAccount;
    private String mPassword;

    public MyCamera(String name, String uid, String account, String password) {
        this.mName = name;
        this.mUID = uid;
        this.mAccount = account;
        this.mPassword = password;
    }

    public String getName() {
        return mName;
    }

    public String getUID() {
        return mUID;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPassword() {
        return mPassword;
    }
}
