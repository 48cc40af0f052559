/*
 * Declares checkout for a community order. Unlike most contracts here, the view extends BaseView
 * rather than BaseNetWorkView, and it adds only closeActivity.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface CommunitySettleContract {

    interface CommunitySettleView extends BaseView {
        void closeActivity();
    }

    interface CommunitySettlePresenter extends BasePresenter<CommunitySettleView> {
        /**
         * Takes the total, the coupon id and amount, the address, a remark, the store and the
         * per-store product list in one call.
         */
        void toPay(double totalAmount, int couponId, double couponAmount, String addressId, String orderRemark, String storeName, String storeId, List<SettleBean.StoreListBean> productIdQuantityList);
    }
}
