/*
 * Handles changing the bound phone number: first a verification code is requested for a mobile
 * number, then that code is submitted with the number. Both requests create their SimpleSubscriber
 * with mView.getContext() and true, so the view must be attached when either method is called.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.UadateBindPhoneContract;

public class UadateBindPhonePresenter extends BasePresenterImpl<UadateBindPhoneContract.IUadateBindPhoneView> implements UadateBindPhoneContract.IUadateBindPhonePresenter {

    @Override
    public void getVerifyCode(String mobile) {
        CommApi.instance().getVerifyCode(mobile).subscribe(new SimpleSubscriber<VerifyCodeBean>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                // The error message is shown as a short toast whether or not the view is still
                // attached.
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(VerifyCodeBean verifyCodeBean) {
                if (mView != null) {
                    // The view is only told that the code was sent; the returned VerifyCodeBean is
                    // not passed on.
                    mView.notifyVerifyCode();
                }
            }
        });
    }

    @Override
    public void firstUpdateMobile(String verifyCode, String mobile) {
        MineApi.instance().firstUpdateMobile(verifyCode, mobile).subscribe(new SimpleSubscriber<ApiResult<String>>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {}

            @Override
            public void onNext(ApiResult<String> stringApiResult) {
                // Success requires both code 0 and an attached view. Every other case shows the
                // server's message as a warning toast, including code 0 with the view detached.
                if (stringApiResult.code == 0 && mView != null) {
                    mView.judgeSuccess();
                } else {
                    ToastUtils.showWarningToast(stringApiResult.msg);
                }
            }
        });
    }
}
