/*
 * Declares the view and presenter for choosing services. The presenter lists every service and
 * saves a selection passed as one serviceIds string. The view gets the full list, and a
 * notifyMyServiceData callback that carries no data.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;

import java.util.List;

public interface CommunityAllServiceContract {

    interface ICommunityAllServiceView extends BaseNetWorkView {
        void notifyServiceData(List<CommunityAllServiceBean> data);

        void notifyMyServiceData();
    }

    interface ICommmuityAllServiceParensent extends BasePresenter<ICommunityAllServiceView> {
        void listAllService();

        void updateMyService(String serviceIds);
    }
}
