/*
 * Declares a view with no callbacks of its own and a presenter whose single action is joinIn with
 * a business id.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface BusinessContract {
     interface IBusinessView extends BaseNetWorkView {
     }

    interface IBusinessPrensenter extends BasePresenter<IBusinessView> {
        void joinIn(String businessId);
    }
}
