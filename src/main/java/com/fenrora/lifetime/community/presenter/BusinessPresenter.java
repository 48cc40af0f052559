/*
 * Checks whether the user has already applied to join as a business and routes accordingly. joinIn
 * fetches the user's BusinessBean. A null apply status opens /community/business_enter; any other
 * status opens /community/business_enter_status, passing the status as the businessEnterStatus
 * extra. The view must be attached, because its context is read as the request starts. A failure
 * shows the error message as a toast.
 */
package com.fenrora.lifetime.community.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.BusinessBean;
import com.fenrora.lifetime.community.contract.BusinessContract;

public class BusinessPresenter extends BasePresenterImpl<BusinessContract.IBusinessView> implements BusinessContract.IBusinessPrensenter {

    @Override
    public void joinIn(String userId) {
        BHouseApi.instance().joinIn(userId).subscribe(new SimpleSubscriber<BusinessBean>(mView.getContext(),true) {

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(BusinessBean businessBean) {
                if(businessBean.getApplyStatus() == null) {
                    ARouter.getInstance().build("/community/business_enter").navigation();
                }
                else {
                    ARouter.getInstance().build("/community/business_enter_status").withString("businessEnterStatus",businessBean.getApplyStatus()).navigation();
                }
            }
        });
    }


}
