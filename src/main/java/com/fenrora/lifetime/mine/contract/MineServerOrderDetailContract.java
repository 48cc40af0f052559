/*
 * Pairs a server-order detail view with its presenter: an order id String goes in, and setDetail
 * gives the view one ServerOrderDetailItem.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.ServerOrderDetailItem;

public class MineServerOrderDetailContract {
	public interface Presenter extends BasePresenter<View> {
		void getOrderDetailByOrderId(String orderId);
	}

	public interface View extends BaseNetWorkView{
		void setDetail(ServerOrderDetailItem orderDetailItem);
	}
}
