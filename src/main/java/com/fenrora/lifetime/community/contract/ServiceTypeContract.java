/*
 * Declares a service type list. The presenter's single no-argument request has a matching view
 * setter that takes ServiceTypeBean entries.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;

import java.util.List;

public interface ServiceTypeContract {

    interface IServiceTypeView extends BaseNetWorkView {
        void setServiceTypeList(List<ServiceTypeBean> list);
    }

    interface IServiceTypePrensenter extends BasePresenter<IServiceTypeView> {
        void getServiceTypeList();
    }
}
