/*
 * Declares the presenter and view for picking a coupon. getUseCouponList takes one store's
 * SettleBean.StoreListBean, and the matching CouponBean list is shown through showCouponList.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.CouponBean;

import java.util.List;

public interface MallUseCouponContract {
    interface IMallUseCouponPresenter extends BasePresenter<IMallUseCouponView> {
        void getUseCouponList(SettleBean.StoreListBean param);
    }

    interface IMallUseCouponView extends BaseNetWorkView {
        void showCouponList(List<CouponBean> couponBeans);
    }
}
