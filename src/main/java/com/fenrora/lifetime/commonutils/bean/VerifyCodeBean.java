/*
 * Read-only answer with two strings and no setters; isReg is a flag string, not a boolean, so
 * callers compare it with "Y".
 */
package com.fenrora.lifetime.commonutils.bean;

import java.io.Serializable;

/**
 * Answer to a request for an SMS verification code: the code sent, which the login screen
 * compares the typed code with, and whether the phone is already registered ("Y").
 */
public class VerifyCodeBean implements Serializable {

    private String verifyCode;
    private String isReg;

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getIsReg() {
        return isReg;
    }
}
