/*
 * Publishes a user's dynamic post by first uploading any attached images to Qiniu and then sending
 * the post with the returned image keys. getQiNiuToken must have stored a token in mQiNiuToken
 * before releaseDynamic is called with images, because each upload reads that token; if it is
 * still null, the exception is caught and ends the upload stage through the emitter's error path.
 * Uploads run one after another on the io scheduler. Once the upload stage emits its bean on the
 * main thread, releaseDynamicViaPass starts the post request.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.ReleaseDynamicBean;
import com.branenex.xjtfzsyyt.home.contract.ReleaseChannelContract;
import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.bean.ReleaseDynamicEvent;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class ReleaseChannelPresenter extends BasePresenterImpl<ReleaseChannelContract.IReleaseChannelView>
        implements ReleaseChannelContract.IReleaseChannelPrensenter {

    private QiNiuToken mQiNiuToken = null;
    /**
     * Keys of the images uploaded by the latest releaseDynamic call; each call that has images
     * replaces it with a fresh list.
     */
    private List<String> mImageList;

    @Override
    public void releaseDynamic(final String idChannel, final String dyanicContent, final List<String> images, final String type, final String idBiotope) {

        // The progress indicator shown here is hidden only when the upload stage fails or when the
        // post request returns with any outcome.
        if (mView != null) {
            mView.showOrHideProgress(true);
        }
        final ReleaseDynamicBean releaseDynamicBean = new ReleaseDynamicBean(idChannel, dyanicContent, Data.getUserId(), type, idBiotope);

        Observable.create(new ObservableOnSubscribe<ReleaseDynamicBean>() {
            @Override
            public void subscribe(ObservableEmitter<ReleaseDynamicBean> e) throws Exception {
                try {
                    // With no images the bean is emitted at once, and no token is needed.
                    if (images == null || images.size() == 0) {
                        e.onNext(releaseDynamicBean);
                        e.onComplete();
                    } else {
                        mImageList = new ArrayList<>();
                        for (String imagePath : images) {
                            // Files upload synchronously in list order. The first failure emits an
                            // error and returns, so later images are not uploaded and nothing is
                            // posted.
                            ResponseInfo responseInfo = uploadToQiNiu(imagePath, mQiNiuToken.token);
                            if (responseInfo.isOK()) {
                                mImageList.add(responseInfo.response.getString("key"));
                            } else {
                                e.onError(new Throwable("图片上传失败"));
                                return;
                            }
                        }
                        releaseDynamicBean.setImages(mImageList);
                        e.onNext(releaseDynamicBean);
                        e.onComplete();
                    }
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber<ReleaseDynamicBean>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    mView.showOrHideProgress(false);
                }
                // The toast text is fixed, so any error from the upload stage, including a missing
                // token, shows the image upload failure message.
                ToastUtils.showErrorToast("图片上传失败");
            }

            @Override
            public void onNext(ReleaseDynamicBean dynamicBean) {
                releaseDynamicViaPass(dynamicBean);
            }
        });
    }

    private void releaseDynamicViaPass(ReleaseDynamicBean releaseDynamicBean) {
        MainApi.instance().releaseDynamic(Data.getUserId(), releaseDynamicBean).subscribe(new SimpleSubscriber<ApiResult>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    mView.showOrHideProgress(false);
                }
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(ApiResult result) {
                if (mView != null) {
                    mView.showOrHideProgress(false);
                }
                // A code of 0 counts as success: the release event is posted and showSuccess is
                // called only while a view is attached. Any other code shows the server's message.
                if (result.code == 0) {
                    if (mView != null) {
                        EventBus.getDefault().post(new ReleaseDynamicEvent(true));
                        mView.showSuccess();
                    }
                } else {
                    ToastUtils.showErrorToast(result.msg);
                }

            }
        });
    }

    @Override
    public void getQiNiuToken() {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>() {
            @Override
            protected void onError(ApiException ex) {
                // A failed fetch clears the token, while a reply without a token leaves any
                // earlier token in place.
                mQiNiuToken = null;
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                if (qiNiuToken != null && qiNiuToken.token != null) {
                    mQiNiuToken = qiNiuToken;
                }
            }
        });
    }

    private ResponseInfo uploadToQiNiu(String FileUrl, String qiNiuToken) {
        // Each upload gets a random UUID name with a .png suffix, so the same file uploaded twice
        // is stored under two distinct keys.
        String qiniuFileName = "releaseDynamic_" + UUID.randomUUID().toString() + ".png";
        return QiNiuUtils.getDefault().syncPut(FileUrl, qiniuFileName, qiNiuToken, null);
    }
}
