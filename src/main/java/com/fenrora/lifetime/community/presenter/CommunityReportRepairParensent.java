/*
 * Submits a new repair request for the current user's family house and loads the list of repair
 * types for the form. Both calls go through BHouseApi and answer the view only while it is still
 * attached.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.RepairTypeBean;
import com.fenrora.lifetime.community.contract.CommunityReportRepairContract;

import java.util.List;

public class CommunityReportRepairParensent extends BasePresenterImpl<CommunityReportRepairContract.ICommunityReportRepairView> implements CommunityReportRepairContract.ICommunityReportRepairParensent {
    
    @Override
    public void saveNewRepair(String repairName, String repairTypeId, String time) {
        // repairName, repairTypeId and time are passed through unchanged; the user id and family
        // house id come from the user held by Data.
        BHouseApi.instance().saveNewRepair(Data.getUserId(), Data.getUser().getUserHouse().getFamilyHouseId(), repairName, repairTypeId, time)
                .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        // Only code 0 counts as success: a toast is shown and the view closes,
                        // while any other code leaves the form open with no message.
                        if (apiResult.code == 0 && mView != null){
                            ToastUtils.showSuccessToast("收到您的报修了，我们会马上派人为您解围");
                            mView.stopActivity();
                        }
                    }
                });
    }

    @Override
    public void getRepairType() {
        BHouseApi.instance().getRepairType().subscribe(new SimpleSubscriber<List<RepairTypeBean>>(mView.getContext(), false) {
            @Override
            protected void onError(ApiException ex) {
                // A failure to load the types goes to the base handleError, while a failed submit
                // only shows a toast.
                handleError(ex);
            }

            @Override
            public void onNext(List<RepairTypeBean> repairTypeBeen) {
                if (mView != null){
                    mView.notifyData(repairTypeBeen);
                    mView.showContentState();
                }
            }
        });
    }
}
