/*
 * Loads every service offered to the current user and saves the user's chosen services, with both
 * requests keyed by Data.getUserId(). listAllService hands the list to the view and shows the
 * content state. updateMyService sends the selected IDs and, on a zero result code, tells the view
 * to refresh its own services and shows a success toast.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.community.contract.CommunityAllServiceContract;

import java.util.List;

/**
 * 动能描述:全部服务
 */
public class CommunityAllServiceParensenter extends BasePresenterImpl<CommunityAllServiceContract.ICommunityAllServiceView>
                                        implements CommunityAllServiceContract.ICommmuityAllServiceParensent {
    @Override
    public void listAllService() {
        BHouseApi.instance().listAllService(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<CommunityAllServiceBean>>(mView.getContext(),true) {
                    @Override
                    protected void onError(ApiException ex) {
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<CommunityAllServiceBean> communityAllServiceBeen) {
                        // A null list and a detached view both fall through to the same "返回null"
                        // error toast.
                        if(communityAllServiceBeen!=null&&mView!=null){
                            mView.notifyServiceData(communityAllServiceBeen);
                            mView.showContentState();
                        }else {
                            ToastUtils.showErrorToast("返回null");
                        }
                    }
                });
    }

    @Override
    public void updateMyService(String serviceIds) {
        BHouseApi.instance().updateMyService(serviceIds,Data.getUserId())
                .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(),true) {
                    @Override
                    protected void onError(ApiException ex) {
                        // A failed update only shows the server message as a toast; the view is
                        // not told.
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        // Only code 0 counts as success; any other code ends silently, with no
                        // toast and no view update.
                        if(apiResult.code==0&&mView!=null){
                            mView.notifyMyServiceData();
                            ToastUtils.showSuccessToast("我的服务已更新");
                        }
                    }
                });
    }
}
