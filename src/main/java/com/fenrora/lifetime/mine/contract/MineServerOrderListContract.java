/*
 * Pairs a server-order list view with its presenter: orders are requested by a status String with
 * a refresh flag, and the view receives a list of ServerListItem and also has a no-argument
 * showOnOrderState callback.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.ServerListItem;

import java.util.List;

public class MineServerOrderListContract {
	public interface Presenter extends BasePresenter<View> {
		void getOrderListByState(String status,boolean isRefresh);
	}

	public interface View extends BaseNetWorkView{
		void notifyData(List<ServerListItem> list);
		void showOnOrderState();
	}
}
