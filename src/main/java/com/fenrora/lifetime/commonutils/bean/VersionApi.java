/*
 * Response wrapper for a version check, holding a code, a message and a Version payload.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * Description .....版本升级API
 */
public class VersionApi {

    public int code;
    public String msg;
    public Version data;


}
