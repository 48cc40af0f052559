/*
 * Unchecked exception holding the server's non-zero business code and its text; the text also goes
 * to RuntimeException, so getMessage() and getMsg() return the same string.
 */
package com.fenrora.lifetime.commonutils.api.exception;

/**
 * A business failure reported by the server: the answer arrived, but its code was not 0.
 */
public class ServerException extends RuntimeException {

    private final int code;
    private final String msg;

    public ServerException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
