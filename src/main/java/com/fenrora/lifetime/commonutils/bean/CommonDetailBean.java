package com.fenrora.lifetime.commonutils.bean;

/**
 * 动态详情：与动态列表的一项同一结构。
 */
public class CommonDetailBean extends DynamicBean {
}
