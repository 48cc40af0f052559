/*
 * A single loadData call on the presenter gives the view a page of family dynamics, or an error
 * message on failure. It also passes a flag saying whether more items remain.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.FamilyDynamic;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface FamilyDynamicContract {
    interface IView extends BaseView {
        void onDataLoaded(PageBean<FamilyDynamic> data);

        void onDataLoadError(String message);

        void hasMoreComments(boolean hasMore);
    }

    interface IPresenter extends BasePresenter<IView> {
        void loadData();
    }
}
