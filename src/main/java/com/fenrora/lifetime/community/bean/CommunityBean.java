package com.fenrora.lifetime.community.bean;

/**
 * 城市下的一个小区。
 */
public class CommunityBean {
}
