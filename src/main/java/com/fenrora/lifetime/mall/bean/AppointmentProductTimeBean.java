package com.fenrora.lifetime.mall.bean;

/**
 * 到店服务可预约的时间（oto/product/reserveMsg）；调用方不读取其中的字段
 */
public class AppointmentProductTimeBean {
}
