package com.fenrora.lifetime.mall.bean;

/**
 * 到店服务订单（oto/user/order/create 的返回）；调用方不读取其中的字段
 */
public class OrderBean {
}
