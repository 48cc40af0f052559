/*
 * Pairs a server-order count view with its presenter; the view extends BaseView and receives a
 * ServerSum from the no-argument getUserOrderSum.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.mine.bean.ServerSum;

public class MineServerOrderNumContract {
	public interface Presenter extends BasePresenter<View> {
		void getUserOrderSum();
	}

	public interface View extends BaseView {
		void showOrderSum(ServerSum orderSum);
	}
}
