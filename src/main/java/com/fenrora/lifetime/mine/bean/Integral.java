/*
 * A points balance together with one page of its change log.
 */
package com.fenrora.lifetime.mine.bean;

import com.fenrora.lifetime.commonutils.bean.PageBean;

public class Integral {
	public double score;

	public PageBean<IntegralLog> scoreLog;
}
