/*
 * Declares the pending property payment list. The presenter queries by area id and house id, and
 * the view receives the DataBean entries nested in PropertyPayListBean.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.PropertyPayListBean;

import java.util.List;

/**
 * 物业缴费
 */
public interface PropertyPayContract {

    /**
     * Both interfaces are nested, so callers write PropertyPayContract.Presenter and
     * PropertyPayContract.View to tell them apart from same-named interfaces in sibling contracts.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 获取待缴费列表
         *
         * @param areaId
         * @param houseId
         */
        void getPropertyPayList(String areaId, String houseId);
    }

    interface View extends BaseNetWorkView {

        /**
         * 获取待缴费列表成功
         *
         * @param payList
         */
        void getPropertyPayListSuccess(List<PropertyPayListBean.DataBean> payList);
    }
}
