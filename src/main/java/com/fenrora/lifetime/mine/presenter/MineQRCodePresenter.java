/*
 * Asks the server to generate the user's QR code and hands its hash string to the view for
 * display, all within the single call getMyCode.
 */
package com.fenrora.lifetime.mine.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.VisitorBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineQRCodeContract;

/**
 * 我的二维码
 */
public class MineQRCodePresenter extends BasePresenterImpl<MineQRCodeContract.View> implements MineQRCodeContract.Presenter {

    @Override
    public void getMyCode() {
        // The subscriber is built with the view's context, so getMyCode must be called while a
        // view is attached.
        MineApi.instance().generateEwm().subscribe(new SimpleSubscriber<VisitorBean>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(VisitorBean visitorBean) {
                // A null reply or a blank hash is dropped silently and the view is left unchanged.
                if (visitorBean != null && !TextUtils.isEmpty(visitorBean.getQrCodeHash())) {
                    if (mView != null) {
                        mView.setMyCode(visitorBean.getQrCodeHash());
                    }
                }
            }
        });
    }

}
