package com.fenrora.lifetime.commonutils.pay;

/**
 * 支付的实体Info,所有支付信息的Info都要实现它
 */
public interface IPayInfo {
}
