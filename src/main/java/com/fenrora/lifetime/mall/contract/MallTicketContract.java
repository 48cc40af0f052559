/*
 * Declares the presenter and view for tickets. getMyTicket pages by number and filters by an int
 * type, and returns a list with a long total. receiveTicket reports back a text message.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.TicketBean;

import java.util.List;

public interface MallTicketContract {
    interface IMallTicketPresenter extends BasePresenter<IMallTicketView> {
        void receiveTicket(String key);
        void getMyTicket(int pageNo, int type);
    }

    interface IMallTicketView extends BaseNetWorkView {
        void notifyListData(List<TicketBean> data, long total);
        void receiveTicketNotify(String message);
    }
}
