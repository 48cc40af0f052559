package com.fenrora.lifetime.commonutils.pay;

/**
 * 支付的统一回调接口，所有要实现支付都要回调以下这3个状态
 */
public interface IPayCallback {

    /**
     * 支付成功
     */
    void success();

    /**
     * 支付失败
     */
    void failed();

    /**
     * 支付取消
     */
    void cancel();
}
