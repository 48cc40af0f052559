/*
 * Declares a paged phone list. listPhone takes only a load-more flag, so the presenter keeps track
 * of the page. The view receives entries with their page number, and callPhone takes a number to
 * call.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.CommonPhoneBean;

import java.util.List;

public interface CommonPhoneContract {

    interface ICommonPhoneView extends BaseNetWorkView {
        void notifyData(List<CommonPhoneBean> list, int pageNum);
    }

    interface ICommonPhonePrensenter extends BasePresenter<ICommonPhoneView> {
        void listPhone(boolean isLoadMore);

        void callPhone(String phone);
    }
}
