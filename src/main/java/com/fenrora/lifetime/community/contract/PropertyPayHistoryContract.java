/*
 * Declares the property payment history. The presenter queries by area id and house id, and the
 * view receives the DataBean entries nested in PropertyPayHistoryBean.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.PropertyPayHistoryBean;

import java.util.List;

/**
 * 缴费历史
 */
public interface PropertyPayHistoryContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取缴费历史
         *
         * @param areaId
         * @param houseId
         */
        void getPropertyPayHistory(String areaId, String houseId);
    }

    /**
     * Callers refer to this as PropertyPayHistoryContract.View, which keeps it apart from the
     * other nested View interfaces in this package.
     */
    interface View extends BaseNetWorkView {

        /**
         * 获取缴费历史成功
         *
         * @param historyList
         */
        void getPropertyPayHistorySuccess(List<PropertyPayHistoryBean.DataBean> historyList);
    }
}
