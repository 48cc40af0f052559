package com.fenrora.lifetime.community.bean;

/**
 * 改版后社区首页的一组服务。
 */
public class NewCommunityMainBean {
}
