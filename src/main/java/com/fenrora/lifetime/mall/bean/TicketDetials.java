package com.fenrora.lifetime.mall.bean;

/**
 * 优惠券详情中可用的一件商品；调用方不读取其中的字段
 */
public class TicketDetials {
}
