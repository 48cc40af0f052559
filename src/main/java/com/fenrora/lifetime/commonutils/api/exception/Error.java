/*
 * Integer category codes that ExceptionEngine puts on an ApiException to mark a failed request as
 * an HTTP, network, server, unknown or null-pointer error.
 */
package com.fenrora.lifetime.commonutils.api.exception;

public class Error {
    /**
     * Http 请求错误
     */
    public static final int HTTP_ERROR = 0x1111;


    /**
     * Api网络相关
     */
    public static final int NETWORK_ERROR = 0x1112;

    /**
     * Api服务器相关
     */
    public static final int SERVER_ERROR = 0x1113;

    /**
     * Api未知错误
     */
    public static final int UNKNOWN = 0x1114;

    /**
     * Api空指针错误
     */
    public static final int EMPTY = 0x1110;
}
