package com.fenrora.lifetime.community.bean;

/**
 * 可缴费的房屋。
 */
public class PayBuildingListBean {
}
