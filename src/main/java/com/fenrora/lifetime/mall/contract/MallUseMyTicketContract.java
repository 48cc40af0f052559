/*
 * Declares the presenter and view for the goods a ticket applies to: getGoodsByTicket takes a page
 * number and a ticket id, and each page arrives through notifyData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallUseMyTicketContract {
    interface IMallUseMyTicketPresenter extends BasePresenter<IMallUseMyTicketView> {
        void getGoodsByTicket(int pageNo, String id);
    }

    interface IMallUseMyTicketView extends BaseNetWorkView {
        void notifyData(List<ProductItem> data);
    }
}
