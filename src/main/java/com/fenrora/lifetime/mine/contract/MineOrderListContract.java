/*
 * Pairs an order-list view with its presenter: the presenter loads orders by a status String with
 * a refresh flag, and it can extend receipt for one order id.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.OrderListItem;

import java.util.List;

public class MineOrderListContract {
	public interface Presenter extends BasePresenter<View> {
		void getOrderListByState(String status,boolean isRefresh);
		void extendReceive(String orderId);
	}

	public interface View extends BaseNetWorkView{
		void notifyData(List<OrderListItem> list);
		void showOnOrderState();
		/**
		 * Takes no arguments, so it carries no result data back to the view.
		 */
		void extendReceiveCallBack();
	}
}
