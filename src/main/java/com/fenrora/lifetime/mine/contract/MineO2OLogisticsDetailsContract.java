/*
 * Pairs a refund-log view with its presenter: the presenter looks logs up by a refund-return id
 * String, and the view receives them as a list of logisticsO2OItemBean.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.logisticsO2OItemBean;

import java.util.List;

public class MineO2OLogisticsDetailsContract {
	public interface Presenter extends BasePresenter<View> {
		void getrefundLogByRefundReturnId(String refundReturnId);
	}

	public interface View extends BaseNetWorkView{
		void setRefundLog(List<logisticsO2OItemBean> logs);
	}
}
