package com.fenrora.lifetime.commonutils.bean;

/**
 * Describe:  "购物车刷新事件"
 */

public class ShopCatRefresh {
}
