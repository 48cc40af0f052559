package com.fenrora.lifetime.community.bean;

/**
 * 社区首页的最新公告。
 */
public class CommunityMainNoticeBean {
}
