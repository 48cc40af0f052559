/*
 * Drives short-video publishing in two steps. pushQiniu fetches an upload token and, once it has
 * one, starts the given uploader on the local video. pushVideo then registers the video address
 * and description with the server and routes to the result screen. Both methods read the view's
 * context at subscription time, so a view must be attached when either is called.
 */
package com.fenrora.lifetime.share.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.contract.ShareVideoPushContract;

public class ShareVideopushPresenter extends BasePresenterImpl<ShareVideoPushContract.IView> implements ShareVideoPushContract.IPresenter {

    @Override
    public void pushQiniu(PLShortVideoUploader mVideoUploadManager, String videoUrl) {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>(mView.getContext(), true) {

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast("上传视频失败，请重新上传");
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                // A null token object or a null token string shows the failure toast instead of
                // starting an upload.
                if (qiNiuToken != null && qiNiuToken.token != null) {
                    if (mView != null) {
                        mView.showProgressDialog();
                    }
                    // The progress dialog is requested before the upload starts, using the token
                    // just received.
                    mVideoUploadManager.startUpload(videoUrl, qiNiuToken.token);
                    LogUtils.e("=========上传的视频是22222222======="+videoUrl);
                } else {
                    ToastUtils.showErrorToast("上传视频失败，请重新上传");
                }
            }
        });
    }

    @Override
    public void pushVideo(String videoUrl, String dec, boolean isColse) {
        ShareApi.instance().PushVideo(Data.getUserId(), dec, videoUrl)
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        // When isColse is true, the user stays on this screen and sees only a
                        // toast. Otherwise the failure result screen opens carrying the video
                        // address and description, and the current activity is closed.
                        if (isColse) {
                            ToastUtils.showErrorToast(ex.getMsg());
                            return;
                        }
                        ARouter.getInstance().build("/share/ShareVideoResultActivity").withBoolean("result", false).withString("videoUrl", videoUrl).withString("videoDec", dec).navigation();
                        AppManager.getAppManager().finishActivity();
                    }

                    @Override
                    public void onNext(String stringApiResult) {
                        // On success the current activity is closed first, then the result screen
                        // opens with result true and no other extras.
                        AppManager.getAppManager().finishActivity();
                        ARouter.getInstance().build("/share/ShareVideoResultActivity").withBoolean("result", true).navigation();
                    }
                });
    }
}
