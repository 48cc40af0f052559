/*
 * Declares the view and presenter pair for the data upload screen; both interfaces add nothing to
 * their base types.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface UpLoadDataContract {
    interface IUpLoadDataView extends BaseNetWorkView {

    }

    interface IUpLoadDataPrensenter extends BasePresenter<IUpLoadDataView> {

    }
}
