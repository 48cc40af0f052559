/*
 * Presenter for the refund-request screen, covering plain orders and OTO orders: it loads refund
 * reasons and the pre-filled form for a new or edited refund, submits the application, and uploads
 * chosen photos to Qiniu so their keys can be attached. Each submit method treats a non-empty
 * refund id as an edit and an empty one as a new application. Photo upload shares the cached
 * mQiNiuToken field with getQiNiuToken. When no token is cached, pushPhoto asks getQiNiuToken for
 * one, and getQiNiuToken calls pushPhoto again once a token is stored. Results reach the screen
 * through mView callbacks that are skipped when the view is gone, and a successful submit posts
 * EventBus events and finishes the current activity through AppManager.
 */
package com.fenrora.lifetime.mine.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.AddRefundBean;
import com.fenrora.lifetime.mine.bean.AddRefundCallBackBean;
import com.fenrora.lifetime.mine.bean.AddRefundOTOBean;
import com.fenrora.lifetime.mine.bean.RefundReason;
import com.fenrora.lifetime.mine.bean.UpdateRefundBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;
import com.fenrora.lifetime.mine.contract.MineRequestRefundContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineRequestRefundPresenter extends BasePresenterImpl<MineRequestRefundContract.IMineRequestRefundView> implements MineRequestRefundContract.IMineRequestRefundPresenter{
    /**
     * Cached Qiniu upload token. It stays null until getQiNiuToken receives a response carrying a
     * non-null token, and it is reset to null when that request fails.
     */
    private QiNiuToken mQiNiuToken = null;

    @Override
    public void getRefundReason() {
        // The reason list for the current user goes to the view only while the view is still
        // attached.
        MineApi.instance().getRefundReason(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<RefundReason>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showSuccessToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(List<RefundReason> refundReasons) {
                        if (mView!=null){
                            mView.notifyRefundReason(refundReasons);
                        }

                    }
                });
    }

    @Override
    public void postApplyRefundOTO(String refundOrderId, String orderId, String refundType, String returnAmount, String reasonId, String reasonContent, String contactMobile, String imageList) {
        // Image keys travel here as one string, while postApplyRefund takes them as a list.
        MineApi.instance().applyRefundOTO(Data.getUserId(), refundOrderId, orderId, refundType, returnAmount, reasonId,
                reasonContent, contactMobile, imageList).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showSuccessToast(ex.getMsg());
            }

            @Override
            public void onNext(String string) {
                // A non-empty refundOrderId means an existing OTO refund was edited, so only a
                // toast and an AddRefundCallBackBean event follow. An empty or null one means a
                // new refund, and the returned string is used as its id to open the detail page
                // with isOTO set to true.
                if (!TextUtils.isEmpty(refundOrderId)){
                    ToastUtils.showSuccessToast("修改成功");
                    EventBus.getDefault().post(new AddRefundCallBackBean());
                }
                else {
                    ToastUtils.showSuccessToast("发布成功");
                    ARouter.getInstance().build("/mine/MineRefundDetailsActivity")
                            .withString("refundReturnId", string)
                            .withBoolean("isOTO", true)
                            .navigation();
                }
                // Both branches then signal a service-order state change and close the current
                // screen.
                EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                AppManager.getAppManager().finishActivity();

            }
        });

    }

    @Override
    public void postApplyRefund(String refundReturnId, String orderId, String refundType, String reasonId, String returnAmount, String contactMobile, String reasonContent, List<String> imageList, List<String> orderDetailIdsList) {
        MineApi.instance().applyRefund(Data.getUserId(), refundReturnId, orderId, refundType, reasonId, returnAmount,
                contactMobile, reasonContent, imageList, orderDetailIdsList).subscribe(new SimpleSubscriber<AddRefundCallBackBean>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(AddRefundCallBackBean s) {
                // In edit mode the response bean itself is posted as the event. In create mode its
                // getRefundReturnId supplies the detail page id, and no isOTO flag is set.
                if (!TextUtils.isEmpty(refundReturnId)){
                    ToastUtils.showSuccessToast("修改成功");
                    EventBus.getDefault().post(s);
                }
                else {
                    ToastUtils.showSuccessToast("发布成功");
                    ARouter.getInstance().build("/mine/MineRefundDetailsActivity")
                        .withString("refundReturnId", s.getRefundReturnId()).navigation();
                }
                // Plain-order refunds post OrderStateChangeEvent, whereas the OTO path posts
                // ServerOrderStateChangeEvent.
                EventBus.getDefault().post(new OrderStateChangeEvent());
                AppManager.getAppManager().finishActivity();

            }
        });
    }

    @Override
    public void getUpdateApplyRefund(String orderId, String refundId,List<String> orderDetailIdsList) {
        // Loads the stored refund for the edit form. On success the view leaves its loading state
        // before it receives the data.
        MineApi.instance().getUpdateApplyRefund(Data.getUserId(),orderId,refundId,orderDetailIdsList).
                subscribe(new SimpleSubscriber<UpdateRefundBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(UpdateRefundBean updateRefundBean) {
                        if (mView!=null){
                            mView.showContentState();
                            mView.notifyUpdateApplyRefund(updateRefundBean);
                        }

                    }
                });
    }

    @Override
    public void getAddApplyRefund(String orderId,List<String> orderDetailIdsList) {
        // Loads the data for a new refund form for the given order and detail ids, and follows the
        // same show-content-then-notify order as the edit loader.
        MineApi.instance().getAddApplyRefund(Data.getUserId(),orderId,orderDetailIdsList).
                subscribe(new SimpleSubscriber<AddRefundBean>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(AddRefundBean addRefundBean) {
                        if (mView!=null){
                            mView.showContentState();
                            mView.notifyAddApplyRefund(addRefundBean);
                        }
                    }
                });
    }

    @Override
    public void getAddApplyRefundOTO(String orderId) {
        // The OTO variant needs only the order id and no detail id list.
        MineApi.instance().getAddApplyRefundOTO(Data.getUserId(),orderId).subscribe(new SimpleSubscriber<AddRefundOTOBean>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(AddRefundOTOBean addRefundBean) {
                if (mView!=null){
                    mView.showContentState();
                    mView.notifyAddApplyRefundOTO(addRefundBean);
                }
            }
        });
    }

    @Override
    public void getUpdateApplyRefundOTO(String oderId, String refundId) {
        // Edit-form loader for OTO refunds, keyed by order id and refund id.
        MineApi.instance().getUpdateApplyRefundOTO(Data.getUserId(),oderId,refundId).subscribe(new SimpleSubscriber<UpdateRefundOTOBean>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(UpdateRefundOTOBean updateRefundBean) {
                if (mView!=null){
                    mView.showContentState();
                    mView.notifyUpdateApplyRefundOTO(updateRefundBean);
                }

            }
        });
    }

    @Override
    public void pushPhoto(final List<LocalMedia> imgUrls) {
        // With no token, the upload is handed to getQiNiuToken with tag=true. If that call returns
        // no usable token, the pending upload is dropped.
        if (mQiNiuToken == null) {
            // the upload is started again once the token has arrived
            getQiNiuToken(true, imgUrls);
            return;
        }
        // A null or empty list does nothing, and the view gets no callback.
        if (imgUrls != null && imgUrls.size() > 0) {

            // The create block runs on an io thread because of subscribeOn(Schedulers.io()), and
            // results come back on the main thread. The uploads inside are synchronous and run one
            // after another, so they must stay off the main thread.
            Observable.create(new ObservableOnSubscribe<List<String>>() {
                @Override
                public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                    List<String> upLoadUrls = new ArrayList<>();
                    for (LocalMedia imgUrl : imgUrls) {
                        // The cached token is read for every file at upload time.
                        ResponseInfo responseInfo = uploadToQiNiu(imgUrl, mQiNiuToken.token);
                        if (responseInfo.isOK()) {
                            JSONObject response = responseInfo.response;
                            // Keys are collected in the same order as imgUrls. For example, three
                            // successful uploads give three keys in the order the images were
                            // picked.
                            upLoadUrls.add(response.getString("key"));
                        } else {
                            // The first failed upload reports an error and stops the loop, so the
                            // remaining files are not uploaded.
                            e.onError(new Throwable("上传图片失败"));
                            break;
                        }
                    }
                    e.onNext(upLoadUrls);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<List<String>>(mView.getContext(), true, "图片上传中") {
                @Override
                protected void onError(ApiException ex) {
                    ToastUtils.showErrorToast(ex.getMsg());
                }

                @Override
                public void onNext(List<String> strings) {
                    // An empty or null key list is not passed to the view.
                    if (mView != null && strings != null && strings.size() > 0) {
                        mView.notifyQiNiu(strings);
                    }
                }
            });
        }

    }
    /**
     * 重新获取Token 图片上传部分
     */
    public void getQiNiuToken(final boolean tag,final List<LocalMedia> imgUrls) {
        // Requests a fresh upload token from the common API.
        CommApi.instance().getQiNiuToken()
                .subscribe(new SimpleSubscriber<QiNiuToken>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showErrorToast(ex.getMsg());
                        // Clearing the token makes the next pushPhoto ask for a new one instead of
                        // reusing a stale one.
                        mQiNiuToken = null;
                    }

                    @Override
                    public void onNext(QiNiuToken qiNiuToken) {
                        // A response with a null token leaves any previously cached token in
                        // place.
                        if (qiNiuToken != null && qiNiuToken.token != null) {
                            mQiNiuToken = qiNiuToken;
                        }
                        // When tag is false, the token is only cached for later use; a view that has
                        // gone uploads nothing.
                        if (tag && mQiNiuToken != null && mView != null) {
                            // At this point mQiNiuToken is non-null, so pushPhoto goes straight to
                            // uploading and does not call back here again.
                            pushPhoto(imgUrls);
                        }

                    }
                });
    }
    /**
     * Builds a unique object name from "refund_", a random UUID and the media size, then uploads
     * the compressed file. For a 1080x1920 image the name is "refund_" + uuid +
     * "_width=1080height=1920.png". This runs from the io-thread loop in pushPhoto.
     */
    private ResponseInfo uploadToQiNiu(LocalMedia FileUrl, String qiNiuToken) {
        String qiniuFileName = "refund_" + UUID.randomUUID().toString() + "_width=" + FileUrl.getWidth() + "height=" + FileUrl.getHeight() + ".png";
        // The ResponseInfo is returned unchanged so the caller can check isOK and read the "key"
        // field.
        ResponseInfo responseInfo = QiNiuUtils.getDefault().syncPut(FileUrl.getCompressPath(), qiniuFileName, qiNiuToken, null);
        return responseInfo;
    }
}
