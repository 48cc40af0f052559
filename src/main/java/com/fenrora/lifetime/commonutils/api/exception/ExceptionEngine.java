/*
 * Converts any throwable from a request into an ApiException that carries a category code and a
 * short Chinese message for the user. The type checks run in a fixed order, and the first matching
 * branch sets the result.
 */
package com.fenrora.lifetime.commonutils.api.exception;

import com.fenrora.lifetime.commonutils.util.NetWorkUtils;
import com.fenrora.lifetime.commonutils.util.Utils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ExceptionEngine {

    /**
     * 解析异常
     */
    public static ApiException handleException(Throwable throwable) {
        ApiException exception;
        // HTTP failures keep HTTP_ERROR as the category but record the response status, for
        // example 404, as the error code.
        if(throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            exception = new ApiException(httpException, Error.HTTP_ERROR);
            exception.setErrorCode(httpException.code());
            exception.setMsg("服务器连接异常");
        }else if(throwable instanceof ServerException) {
            ServerException resultException = (ServerException) throwable;
            exception = new ApiException(resultException, resultException.getCode());
            exception.setErrorCode(resultException.getCode());
            exception.setMsg(resultException.getMsg());
        }else if(throwable instanceof ConnectException
                || throwable instanceof SocketException
                || throwable instanceof SocketTimeoutException) {
            // A socket failure is put down to the device when no network is connected, and to the
            // server otherwise; SocketTimeoutException is not a SocketException, so it is listed
            // on its own.
            if(!NetWorkUtils.isNetworkConnected(Utils.getContext())){
                exception = new ApiException(throwable, Error.NETWORK_ERROR);
                exception.setMsg("网络连接失败");
            }else{
                exception = new ApiException(throwable, Error.HTTP_ERROR);
                exception.setMsg("服务器连接异常");
            }
        } else if(throwable instanceof UnknownHostException) {// 主机地址异常
            // Uses the same connectivity test as socket failures: a host that cannot be resolved
            // while offline counts as a network error.
            if(!NetWorkUtils.isNetworkConnected(Utils.getContext())){
                exception = new ApiException(throwable, Error.NETWORK_ERROR);
                exception.setMsg("网络连接失败");
            }else{
                exception = new ApiException(throwable, Error.HTTP_ERROR);
                exception.setMsg("服务器连接异常");
            }
        } else if(throwable instanceof NullPointerException){//空指针异常
            exception = new ApiException(throwable, Error.EMPTY);
            exception.setMsg("空指针");
        } else {
            // Any throwable not matched above falls back to the UNKNOWN category.
            exception = new ApiException(throwable, Error.UNKNOWN);
            exception.setMsg("未知错误");
        }
        return exception;
    }
}
