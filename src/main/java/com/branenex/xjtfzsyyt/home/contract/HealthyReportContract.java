/*
 * The presenter loads a health report for an id number. The view receives the report together with
 * a flag telling whether a service card exists.
 */
package com.branenex.xjtfzsyyt.home.contract;

import com.branenex.xjtfzsyyt.home.bean.HealthyReportBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public interface HealthyReportContract {
    interface IView extends BaseView {
        void onHealthyReportLoaded(HealthyReportBean data, boolean hasServiceCard);
    }

    interface IPresenter extends BasePresenter<IView> {
        void getHealthyReport(String idNumber);
    }
}
