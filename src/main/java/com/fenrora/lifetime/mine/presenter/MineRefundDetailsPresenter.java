/*
 * Loads a refund request for the current user, or withdraws it, using one of two sets of server
 * endpoints: the regular refund API or a separate OTO API with its own result types. getDetails
 * and cancelOrder take an isOto flag and dispatch to the matching method. Every request reports
 * failures through handleError. On success, a load shows the content with the details, and a
 * withdrawal shows a success toast and calls AppManager's finishActivity. Each callback skips its
 * view work when mView is null.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.OtoRefundDetialsBean;
import com.fenrora.lifetime.mine.bean.RefundDetailsBean;
import com.fenrora.lifetime.mine.contract.MineRefundDetailsContract;

/**
 * 功能描述：退款详情
 */
public class MineRefundDetailsPresenter extends BasePresenterImpl<MineRefundDetailsContract.IMineRefundDetailsView> implements MineRefundDetailsContract.IMineRefundDetailsPresenter {
    @Override
    public void getRefundDetails(String refundReturnId) {
        MineApi.instance().refundDetails(Data.getUserId(), refundReturnId).subscribe(new SimpleSubscriber<RefundDetailsBean>() {
            @Override
            protected void onError(ApiException ex) {
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(RefundDetailsBean refundDetailsBean) {
                if (null != mView) {
                    // The content state is shown before notifyDetails so the details are bound
                    // into a visible screen.
                    mView.showContentState();
                    mView.notifyDetails(refundDetailsBean);
                }
            }
        });
    }

    /**
     * Entry point for loading: true routes to the OTO endpoint and false to the regular one, never
     * both.
     */
    public void getDetails(boolean isOto, String refundReturnId){
        if (isOto){
            getRefundDetailsOTO(refundReturnId);
        }else {
            getRefundDetails(refundReturnId);
        }
    }

    @Override
    public void getRefundDetailsOTO(String refundReturnId) {
        // Same flow as getRefundDetails but against the OTO endpoint, delivering an
        // OtoRefundDetialsBean to notifyDetailsOTO.
        MineApi.instance().getOtoRefundDetails(Data.getUserId(), refundReturnId).subscribe(new SimpleSubscriber<OtoRefundDetialsBean>() {
            @Override
            protected void onError(ApiException ex) {
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(OtoRefundDetialsBean otoRefundDetialsBean) {
                if (null != mView) {
                    mView.showContentState();
                    mView.notifyDetailsOTO(otoRefundDetialsBean);
                }
            }
        });
    }

    /**
     * Entry point for withdrawing the refund request, routed by isOto in the same way as
     * getDetails.
     */
    public void cancelOrder(boolean isOto, String refundReturnId){
        if (isOto){
            cancelRefundOTO(refundReturnId);
        }else {
            cancelRefund(refundReturnId);
        }
    }

    @Override
    public void cancelRefund(String refundReturnId) {
        MineApi.instance().cancelRefund(Data.getUserId(), refundReturnId).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(String result) {
                // The returned String is not inspected; any emitted value counts as success and is
                // followed by the toast and AppManager.finishActivity().
                if (null != mView) {
                    ToastUtils.showSuccessToast("撤销退款申请处理成功");
                    AppManager.getAppManager().finishActivity();
                }
            }
        });
    }

    @Override
    public void cancelRefundOTO(String refundReturnId) {
        MineApi.instance().cancelRefundOTO(Data.getUserId(),refundReturnId).subscribe(new SimpleSubscriber<Boolean>() {
            @Override
            protected void onError(ApiException ex) {
                if (null != mView) {
                    handleError(ex);
                }
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // The emitted Boolean's value is not read; reaching onNext alone triggers the
                // toast and finishActivity.
                if (null != mView) {
                    ToastUtils.showSuccessToast("撤销退款申请处理成功");
                    AppManager.getAppManager().finishActivity();
                }
            }
        });
    }
}
