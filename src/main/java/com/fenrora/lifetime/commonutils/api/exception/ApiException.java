/*
 * Carries a failure to subscribers as a checked exception. code is fixed when the exception is
 * built. msg and errorCode are filled in afterwards through setters, so they stay null and 0 until
 * something sets them.
 */
package com.fenrora.lifetime.commonutils.api.exception;

/**
 * The one error type subscribers see. code is what callers test (an Error category, the
 * server's business code, or a code a presenter raised itself such as Error.EMPTY); msg is the
 * text shown to the user.
 */
public class ApiException extends Exception {

    /**
     * Set only by the constructors; no setter changes it later.
     */
    private int code;
    private int errorCode;
    private String msg;

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The raw status behind the failure, e.g. the HTTP status.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
