/*
 * Pairs an order-detail view with its presenter: the presenter loads an order by id or extends
 * receipt for it, and the view's one callback receives an OrderDetailItem.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.OrderDetailItem;

public class MineOrderDetailContract {
	public interface Presenter extends BasePresenter<View> {
		void getOrderDetailByOrderId(String orderId);
		/**
		 * The View below has no callback tied to this call.
		 */
		void extendReceive(String orderId);
	}

	public interface View extends BaseNetWorkView{
		void setDetail(OrderDetailItem item);
	}
}
