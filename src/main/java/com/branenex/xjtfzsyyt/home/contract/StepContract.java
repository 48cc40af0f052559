/*
 * The presenter returns today's step count directly as an int. The view declares no methods of its
 * own.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface StepContract {
    interface IStepView extends BaseView {

    }

    interface IStepPresenter extends BasePresenter<IStepView> {
        int getTodayStep();
    }
}
