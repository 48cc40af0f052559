package com.fenrora.lifetime.mall.bean;

/**
 * 到店服务结算中的一项商品；调用方不读取其中的字段
 */
public class ProductBean2 {
}
