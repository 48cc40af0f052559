/*
 * Backs the screen where a user enters return shipping details. It loads the express companies and
 * hands them to the view as RefundReason id/name pairs. It uploads the chosen images to Qiniu
 * storage one at a time on an IO thread and passes the returned keys to the view. Uploading needs
 * a token, which is cached in mQiNiuToken. pushPhoto fetches the token first through
 * getQiNiuToken, which then calls pushPhoto again. Both submit methods post a RefundDetailsBean
 * event on success, show the server's message as a toast and finish the current activity.
 */
package com.fenrora.lifetime.mine.presenter;

import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.ExpressBean;
import com.fenrora.lifetime.mine.bean.RefundDetailsBean;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.contract.MineAddLogisticsContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * @File: com.fenrora.lifetime.mine.presenter.MineAddLogisticsPresenter.java
 * @Descrip: 快递申请界面 presenter
 */

public class MineAddLogisticsPresenter extends BasePresenterImpl<MineAddLogisticsContract.IMineAddLogisticsView> implements MineAddLogisticsContract.IMineAddLogisticsPresenter {

    /**
     * Upload token shared by pushPhoto and getQiNiuToken. It stays null until a fetch returns a
     * token, and a failed fetch sets it back to null so the next pushPhoto fetches again. Once
     * set, it is reused for every later upload.
     */
    private QiNiuToken mQiNiuToken = null;

    @Override
    public void express() {
        // Failures are swallowed by the empty onError, so the view gets no notifyExpress call when
        // the request fails.
        MineApi.instance()
                .express()
                .flatMap(new Function<List<ExpressBean>, ObservableSource<List<RefundReason>>>() {
                    @Override
                    public ObservableSource<List<RefundReason>> apply(List<ExpressBean> expressBeans) throws Exception {
                        List<RefundReason> list=new ArrayList<>();
                        for (ExpressBean expressBean:expressBeans
                             ) {
                            // Each company becomes a RefundReason holding its id and its name, in
                            // server order. An empty server list still reaches notifyExpress as an
                            // empty list.
                            RefundReason refundReason=new RefundReason(expressBean.getExpressId(),expressBean.getExpressName());
                            list.add(refundReason);
                        }
                        return Observable.just(list);
                    }
                })
                .subscribe(new SimpleSubscriber<List<RefundReason>>() {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(List<RefundReason> refundReasons) {
                        if (mView!=null){
                            mView.notifyExpress(refundReasons);
                        }
                    }
                });
    }

    @Override
    public void pushPhoto(final List<LocalMedia> imgUrls) {
        // With no token yet, this fetches one and calls pushPhoto again from its success callback.
        // If the fetch fails, or returns no token, that callback never sets one, so the upload is
        // abandoned.
        if (mQiNiuToken == null) {
            // the upload is retried once the token has been fetched
            getQiNiuToken(true,imgUrls);
            return;
        }

        // A null or empty list does nothing: no upload and no view call.
        if (imgUrls != null && imgUrls.size() > 0) {

            // The uploads block, so they run in this observable. subscribeOn(io) keeps them off
            // the main thread, and observeOn brings the result back to the main thread for the
            // view.
            Observable.create(new ObservableOnSubscribe<List<String>>() {

                @Override
                public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                    List<String> upLoadUrls = new ArrayList<>();

                    for (LocalMedia imgUrl : imgUrls) {
                        // Reads the cached token at upload time, which is non-null here because of
                        // the check above.
                        ResponseInfo responseInfo = uploadToQiNiu(imgUrl, mQiNiuToken.token);
                        if (responseInfo.isOK()) {
                            // Stores the key from the response JSON, not the local path. For
                            // example, three images give three keys in the same order as imgUrls.
                            upLoadUrls.add(responseInfo.response.getString("key"));
                        } else {
                            // The first failed image ends the stream with an error. The emitter
                            // ignores the onNext and onComplete that follow, so keys already
                            // uploaded never reach the view.
                            e.onError(new Throwable("上传图片失败"));
                            break;
                        }
                    }

                    e.onNext(upLoadUrls);
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber<List<String>>(mView.getContext(), true, "图片上传中") {
                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showErrorToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(List<String> strings) {
                            // An empty key list is not passed to the view.
                            if (mView != null && strings != null && strings.size() > 0) {
                                mView.notifyQiNiu(strings);
                            }
                        }
                    });


        }
    }

    @Override
    public void applyLogistics(String refundReturnId, String returnType, String expressId, String expressNo, String expressDescribe, String expressMobile, List<String> imageList) {
        // Sends the logged-in user's id ahead of the form fields, with the images as a list of
        // strings.
        MineApi.instance()
                .applyLogistics(
                        Data.getUserId(),
                        refundReturnId,
                        returnType,
                        expressId,
                        expressNo,
                        expressDescribe,
                        expressMobile,
                        imageList
                )
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String expressBeans) {
                        if (mView != null) {
                            // An empty RefundDetailsBean is posted as a signal to EventBus
                            // subscribers of that type. This, the toast and the finish all run
                            // only while the view is attached.
                            EventBus.getDefault().post(new RefundDetailsBean());
                            ToastUtils.showSuccessToast(expressBeans);
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                });
    }

    @Override
    public void applyLogisticsOTO(String refundOrderId, String expressId, String type, String sn, String phone, String remark, String imageList) {
        // Differs from applyLogistics: the second argument is passed as null, the images go as one
        // string, and the server message is shown as a warning toast rather than a success toast.
        MineApi.instance()
                .applyLogisticsOTO(
                        Data.getUserId(),
                        null,
                        refundOrderId,
                        expressId,
                        type,
                        sn,
                        phone,
                        remark,
                        imageList
                )
                .subscribe(new SimpleSubscriber<String>() {

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            EventBus.getDefault().post(new RefundDetailsBean());
                            ToastUtils.showWarningToast(s);
                            AppManager.getAppManager().finishActivity();
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }
                });
    }

    /**
     * When tag is true, imgUrls are uploaded once the token has arrived. If the token is null, or
     * the view has gone, nothing is uploaded.
     */
    public void getQiNiuToken(final boolean tag, final List<LocalMedia> imgUrls) {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>() {
            @Override
            protected void onError(ApiException ex) {
                // Clearing the token makes the next pushPhoto call fetch a new one.
                mQiNiuToken = null;
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                // A response with no token leaves mQiNiuToken as it was and triggers no upload.
                if (qiNiuToken != null && qiNiuToken.token != null) {
                    mQiNiuToken = qiNiuToken;

                    if (tag && mView != null){
                        // With tag false, the token is only cached. With tag true, pushPhoto now
                        // passes its null check and starts the upload.
                        pushPhoto(imgUrls);
                    }
                }
            }
        });
    }

    /**
     * Builds the object name from "refund_", a random UUID and the image size, always ending in
     * .png. For a 1080x1920 image this gives "refund_<uuid>_width=1080height=1920.png", with no
     * separator before height. It then uploads the compressed file synchronously, so it must only
     * be called off the main thread, as pushPhoto does.
     */
    private ResponseInfo uploadToQiNiu(LocalMedia FileUrl, String qiNiuToken) {

        String qiniuFileName = "refund_" + UUID.randomUUID().toString() + "_width=" + FileUrl.getWidth() + "height=" + FileUrl.getHeight() + ".png";

        return QiNiuUtils.getDefault().syncPut(
                FileUrl.getCompressPath(),
                qiniuFileName,
                qiNiuToken,
                null
        );
    }
}
