/*
 * Pairs an order-count view with its presenter; the view extends BaseView, not BaseNetWorkView,
 * and receives an OrderSum from the no-argument getUserOrderSum.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.mine.bean.OrderSum;

public class MineOrderNumContract {
	public interface Presenter extends BasePresenter<View> {
		void getUserOrderSum();
	}

	public interface View extends BaseView {
		void showOrderSum(OrderSum orderSum);
	}
}
