/*
 * Declares the form for reporting a repair. The presenter loads repair types for the view and
 * submits a new repair with a type, content and images passed as one string. stopActivity lets the
 * presenter end the screen.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.RepairTypeBean;

import java.util.List;

public interface CommunityReportRepairContract {

    interface ICommunityReportRepairView extends BaseNetWorkView {
        void notifyData(List<RepairTypeBean> list);
        void stopActivity();
    }

    interface ICommunityReportRepairParensent extends BasePresenter<ICommunityReportRepairView> {
        void getRepairType();
        void saveNewRepair(String repairType, String content, String imageList);
    }
}
