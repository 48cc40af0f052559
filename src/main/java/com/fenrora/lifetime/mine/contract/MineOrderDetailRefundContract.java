/*
 * Pairs a refund-detail view with its presenter: the presenter takes a refund id String, and
 * showRefoundDetail gives the view one OrderRefundDetail.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.OrderRefundDetail;

public class MineOrderDetailRefundContract {
	public interface Presenter extends BasePresenter<View> {
		void getOrderRefoundDetail(String refundId);
	}

	public interface View extends BaseNetWorkView{
		void showRefoundDetail(OrderRefundDetail detail);
	}
}
