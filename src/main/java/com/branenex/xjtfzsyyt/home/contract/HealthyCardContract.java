/*
 * Declares an empty view and presenter pair; both only inherit what BaseView and BasePresenter
 * define.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface HealthyCardContract {
    interface IHealthyCardView extends BaseView {

    }

    interface IHealthyCardPresenter extends BasePresenter<IHealthyCardView> {

    }
}
