/*
 * Declares the list of property payments being prepared. The presenter queries by area id and
 * house id, and the view receives the DataBean entries nested in PropertyPreparePayListBean.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.PropertyPreparePayListBean;

import java.util.List;

/**
 * 物业缴费
 */
public interface PropertyPreparePayContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * 获取代准备缴费列表
         *
         * @param areaId
         * @param houseId
         */
        void getPropertyPreparePayList(String areaId, String houseId);
    }

    /**
     * Callers refer to this as PropertyPreparePayContract.View, which keeps it apart from the
     * other nested View interfaces in this package.
     */
    interface View extends BaseNetWorkView {

        /**
         * 获取代准备缴费列表成功
         *
         * @param payList
         */
        void getPropertyPreparePayListSuccess(List<PropertyPreparePayListBean.DataBean> payList);
    }
}
