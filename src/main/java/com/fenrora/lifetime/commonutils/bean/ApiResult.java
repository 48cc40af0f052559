/*
 * Public fields filled by parsing. isSuccess looks only at code, never at msg or data.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * The envelope of every server answer: code 0 is success, msg the server's text, data the payload.
 */
public class ApiResult<T> {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
