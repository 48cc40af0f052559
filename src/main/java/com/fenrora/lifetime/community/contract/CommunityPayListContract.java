/*
 * Declares a paged payment list. The presenter's listRepair takes only a load-more flag, and the
 * view receives PayListBean entries with the page number they belong to.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.PayListBean;

import java.util.List;

public interface CommunityPayListContract {

    interface ICommunityPayListView extends BaseNetWorkView {
        void notifyData(List<PayListBean> list, int pageNum);
    }

    interface ICommunityPayListParensenter extends BasePresenter<ICommunityPayListView> {
        void listRepair(boolean isLoadMore);
    }
}
