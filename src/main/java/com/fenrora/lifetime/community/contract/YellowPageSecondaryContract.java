/*
 * Declares the secondary yellow page screen's view and presenter. The presenter holds a category
 * id, pages its list, and can dial a phone number. The view receives each list with a code.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.YellowPageSecondaryBean;

import java.util.List;

public interface YellowPageSecondaryContract {
    interface IYellowPageSecondaryView extends BaseNetWorkView {
        void notifyData(List<YellowPageSecondaryBean> list, int code);
    }

    interface IYellowPageSecondaryParensenter extends BasePresenter<IYellowPageSecondaryView> {
        /**
         * isFirst tells the presenter whether this is the first load or a later page.
         */
        void listYellowPage(boolean isFirst);

        void setCategoryId(String id);

        void callPhone(String phone);
    }
}
