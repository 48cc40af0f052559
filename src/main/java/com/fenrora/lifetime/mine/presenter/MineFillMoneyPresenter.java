/*
 * Tops up the user's wallet. fillMoney first asks MineApi for a recharge record for the logged-in
 * user and amount. It then sends the returned rechargeId to CommApi to get a payment order for the
 * chosen channel, and hands that order to the channel's SDK through PayUtil. payWay 2 gets WeChat
 * parameters, 3 gets an Alipay order string and 1 gets a CmbResult that is routed to a bank return
 * page; any other value, or a logged-out user, does nothing. A successful SDK payment shows a
 * toast, posts FillMoneyEvent(true) on EventBus and closes the view.
 */
package com.fenrora.lifetime.mine.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.exception.Error;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.CmbResult;
import com.fenrora.lifetime.commonutils.bean.FillMoneyEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.pay.IPayCallback;
import com.fenrora.lifetime.commonutils.pay.PayEntry;
import com.fenrora.lifetime.commonutils.pay.PayUtil;
import com.fenrora.lifetime.commonutils.pay.alipay.AliPay;
import com.fenrora.lifetime.commonutils.pay.alipay.AlipayInfoImpli;
import com.fenrora.lifetime.commonutils.pay.unionpay.Mode;
import com.fenrora.lifetime.commonutils.pay.unionpay.UnionPay;
import com.fenrora.lifetime.commonutils.pay.unionpay.UnionPayInfoImpli;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPay;
import com.fenrora.lifetime.commonutils.pay.wxpay.WXPayInfoImpli;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineFillMoneyContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineFillMoneyPresenter extends BasePresenterImpl<MineFillMoneyContract.IView> implements MineFillMoneyContract.IPresenter {

    @Override
    public void fillMoney(double money, int payWay) {
        if (Data.isLogin())
            if (payWay == 2) {//微信
                // Only the WeChat branch writes this preference. It is written before the recharge
                // request, so it stays true even when that request or the payment later fails.
                Utils.getSpUtils().put("native_wx_pay", true);
                MineApi
                        .instance()
                        .getAccountRecharge(Data.getUserId(), money)
                        .flatMap(new Function<Map<String, String>, ObservableSource<WXPayInfoImpli>>() {
                            @Override
                            public ObservableSource<WXPayInfoImpli> apply(Map<String, String> map) throws Exception {
                                Observable<WXPayInfoImpli> observable;
                                // A null response map becomes an ApiException with code Error.EMPTY, so
                                // it takes the same onError path as a network failure.
                                if (map == null)
                                    observable = Observable.error(new ApiException(Error.EMPTY));
                                else {
                                    List<String> list = new ArrayList<>();
                                    // If the map has no "rechargeId" key, the list holds a single
                                    // null, and that null is still sent in the PayEntry.
                                    list.add(map.get("rechargeId"));
                                    observable = CommApi
                                            .instance()
                                            .weChatPay(Data.getUserId(), new PayEntry("WALLET_RECHARGE", list));
                                }
                                return observable;
                            }
                        })
                        .subscribe(new SimpleSubscriber<WXPayInfoImpli>(mView.getContext(), true) {
                            @Override
                            protected void onError(ApiException ex) {
                                ToastUtils.showErrorToast(ex.getMsg());
                            }

                            @Override
                            public void onNext(WXPayInfoImpli wxPayInfoImpli) {
                                // The network call can finish after the view has detached;
                                // returning here keeps the SDK from being started without an
                                // Activity.
                                if (null == mView) {
                                    return;
                                }
                                // The WXPay instance is built with the appId returned by the
                                // server rather than a local value, so it matches the order
                                // parameters passed to PayUtil.pay.
                                WXPay wxPay = WXPay.getInstance(mView.getActivity(), wxPayInfoImpli.getAppId());
                                PayUtil.pay(wxPay, mView.getActivity(), wxPayInfoImpli, new IPayCallback() {
                                    @Override
                                    public void success() {
                                        ToastUtils.showSuccessToast("充值成功");
                                        // The event is posted before finishActivity, so listeners
                                        // on other screens learn about the recharge even though
                                        // this screen closes right after.
                                        EventBus.getDefault().post(new FillMoneyEvent(true));
                                        // This callback comes from the payment SDK well after
                                        // onNext, so mView is checked again before it is used.
                                        if (mView != null)
                                            mView.finishActivity();
                                    }

                                    @Override
                                    public void failed() {
                                        ToastUtils.showErrorToast("支付失败");
                                    }

                                    @Override
                                    public void cancel() {
                                        ToastUtils.showWarningToast("支付取消");
                                    }
                                });
                            }
                        });

            } else if (payWay == 3) {//支付宝
                MineApi
                        .instance()
                        .getAccountRecharge(Data.getUserId(), money)
                        .flatMap(new Function<Map<String, String>, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(Map<String, String> map) throws Exception {
                                Observable<String> observable;
                                if (map == null)
                                    observable = Observable.error(new ApiException(Error.EMPTY));
                                else {
                                    List<String> list = new ArrayList<>();
                                    list.add(map.get("rechargeId"));
                                    observable = CommApi
                                            .instance()
                                            .alipayPay(Data.getUserId(), new PayEntry("WALLET_RECHARGE", list));
                                }
                                return observable;
                            }
                        })
                        .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                            @Override
                            protected void onError(ApiException ex) {
                                // Unlike the other branches, the Alipay branch reports request
                                // errors with a short toast instead of an error toast.
                                ToastUtils.showShortToast(ex.getMsg());
                            }

                            @Override
                            public void onNext(String wxPayInfoImpli) {
                                AliPay aliPay = new AliPay();
                                AlipayInfoImpli alipayInfoImpli = new AlipayInfoImpli();
                                alipayInfoImpli.setOrderInfo(wxPayInfoImpli);
                                if (null == mView) {
                                    return;
                                }
                                PayUtil.pay(aliPay, mView.getActivity(), alipayInfoImpli, new IPayCallback() {
                                    @Override
                                    public void success() {
                                        ToastUtils.showSuccessToast("充值成功");
                                        EventBus.getDefault().post(new FillMoneyEvent(true));
                                        if (mView != null)
                                            mView.finishActivity();
                                    }

                                    @Override
                                    public void failed() {
                                        ToastUtils.showErrorToast("支付失败");
                                    }

                                    @Override
                                    public void cancel() {
                                        ToastUtils.showWarningToast("支付取消");
                                    }
                                });
                            }
                        });
            } else if (payWay == 1) {//招商银行
                MineApi
                        .instance()
                        .getAccountRecharge(Data.getUserId(), money)
                        .flatMap(new Function<Map<String, String>, ObservableSource<CmbResult>>() {
                            @Override
                            public ObservableSource<CmbResult> apply(Map<String, String> map) throws Exception {
                                Observable<CmbResult> observable;
                                if (map == null)
                                    observable = Observable.error(new ApiException(Error.EMPTY));
                                else {
                                    List<String> list = new ArrayList<>();
                                    list.add(map.get("rechargeId"));
                                    observable = CommApi
                                            .instance()
                                            .cmbPay(Data.getUserId(), new PayEntry("WALLET_RECHARGE", list, "CMB_H5"));
                                }
                                return observable;
                            }
                        })
                        .subscribe(new SimpleSubscriber<CmbResult>(mView.getContext(), true) {
                            @Override
                            protected void onError(ApiException ex) {
                                ToastUtils.showErrorToast(ex.getMsg());
                            }

                            @Override
                            public void onNext(CmbResult wxPayInfoImpli) {
                                // This branch neither finishes the view nor posts FillMoneyEvent.
                                // The CmbResult is passed as the Parcelable "cmbResult", and
                                // "type" is set to "FillMoney" so the target page can tell where
                                // the result came from.
                                ARouter.getInstance()
                                        .build("/mall/MallBankBackActivity")
                                        .withParcelable("cmbResult", wxPayInfoImpli)
                                        .withString("type", "FillMoney")
                                        .navigation();
                            }
                        });
            }
    }

    /**
     * Runs the UnionPay SDK for transaction number tn, with the mode fixed to Mode.TEST. On
     * success it does the same work as the other channels and also closes the activities matched
     * by name before closing the view.
     */
    private void unionpay(String tn) {
        UnionPay unionPay = new UnionPay();
        UnionPayInfoImpli unionPayInfoImpli = new UnionPayInfoImpli();
        unionPayInfoImpli.setTn(tn);
        unionPayInfoImpli.setMode(Mode.TEST);
        PayUtil.pay(unionPay, mView.getActivity(), unionPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                ToastUtils.showSuccessToast("充值成功");
                EventBus.getDefault().post(new FillMoneyEvent(true));
                //结束所有以MineFillMoneyActivity开头的类
                AppManager.getAppManager().finishActivityStartsWith("MineFillMoneyActivity");
                if (mView != null)
                    mView.finishActivity();
            }

            @Override
            public void failed() {
                ToastUtils.showErrorToast("充值失败");
            }

            @Override
            public void cancel() {
                ToastUtils.showWarningToast("充值取消");
            }
        });
    }
}
