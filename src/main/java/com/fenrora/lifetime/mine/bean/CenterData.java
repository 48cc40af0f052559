/*
 * Pairs a user's centre statistics with one page of their feed items.
 */
package com.fenrora.lifetime.mine.bean;

import com.fenrora.lifetime.commonutils.bean.PageBean;

/**
 * 用户中心Bean，包括用户的统计信息和用户动态
 */
public class CenterData {
	public CenterStatistics statistics;
	
	public PageBean<DynamicNewItem> pageBean;
	
	/**
	 * Leaves both fields null until they are assigned.
	 */
	public CenterData() {
		super();
	}

	public CenterData(CenterStatistics statistics, PageBean<DynamicNewItem> pageBean) {
		super();
		this.pageBean = pageBean;
		this.statistics = statistics;
	}
	
	
}
