// Stand-in for the Tuya SDK's user.
package com.tuya.smart.android.user.bean;

public class User {
    private String uid;

    public String getUid() {
        return uid;
    }
}
