/*
 * Declares the view and presenter for a business registration form. The presenter submits a
 * BusinessEnterBean with a map of string lists, and has a separate getQiNiuToken request.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.BusinessEnterBean;

import java.util.HashMap;
import java.util.List;

public interface BusinessEnterContract {
    interface IBusinessEnterView extends BaseNetWorkView {

        void showSuccess();

        /**
         * One toggle for the progress indicator: true shows it, false hides it.
         */
        void showOrHideProgress(boolean show);
    }

    interface IBusinessEnterPrensenter extends BasePresenter<IBusinessEnterView> {
        void businessRegister(BusinessEnterBean bean, HashMap<String, List<String>> listHashMap);
        void getQiNiuToken();
    }
}
