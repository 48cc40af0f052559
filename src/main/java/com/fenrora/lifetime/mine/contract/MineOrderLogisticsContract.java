/*
 * Pairs a logistics view with its presenter: the presenter takes an order id String, and
 * showLogistics gives the view one OrderLogistics object.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.OrderLogistics;

public class MineOrderLogisticsContract {
	public interface Presenter extends BasePresenter<View> {
		void getOrderLogisticsInfo(String orderId);
	}

	public interface View extends BaseNetWorkView {
		void showLogistics(OrderLogistics orderLogistics);
	}
}
