/*
 * Declares the presenter and view for one ticket's details: getTicketDetials takes a ticket id,
 * and the view receives one TicketDetialsBean through notifyData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.TicketDetialsBean;

public interface TicketDetialsContract {
    interface ITicketDetialsPresenter extends BasePresenter<ITicketDetialsView> {
        void getTicketDetials(String id);
    }

    interface ITicketDetialsView extends BaseNetWorkView {
        void notifyData(TicketDetialsBean data);
    }
}
