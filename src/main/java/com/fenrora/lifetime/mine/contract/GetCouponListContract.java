/*
 * A presenter requests the coupon list for a given id, and the view receives the entries through
 * showGetCouponListSuccess.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.CouponListBean;

import java.util.List;

public interface GetCouponListContract {
    interface Presenter extends BasePresenter<View> {
        void getCouponList(String mCarId);
    }

    interface View  extends BaseNetWorkView {
        /**
         * Gets the inner DataBean items, not the whole CouponListBean.
         */
        void showGetCouponListSuccess(List<CouponListBean.DataBean> data);
    }
}
