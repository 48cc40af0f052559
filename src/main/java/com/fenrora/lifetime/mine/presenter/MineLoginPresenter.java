/*
 * Asks the server to send a verification code to the given mobile number. On success it passes the
 * returned VerifyCodeBean to the view so the view can move to the next page, and on failure it
 * shows the server's message as a toast.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.contract.MineLoginContract;

public class MineLoginPresenter extends BasePresenterImpl<MineLoginContract.View> implements MineLoginContract.Presenter {



    @Override
    public void getVerifyCode(String mobile) {

        CommApi.instance().getVerifyCode(mobile).subscribe(new SimpleSubscriber<VerifyCodeBean>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                // Shows ex.getMsg() directly, with no fallback text.
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(VerifyCodeBean verifyCodeBean) {

                // The view may have been detached while the request was running.
                if(mView!=null){

                    mView.toNextPage(verifyCodeBean);
                }


            }
        });

    }
}
