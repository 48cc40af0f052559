/*
 * Publishes a skill share with images. publishSkillShare needs an upload token first: without one
 * it asks getQiNiuToken to fetch it and re-enter publishing. With a token it uploads each attached
 * image on an IO thread and collects the returned keys. Then, on the main thread, it sends the
 * title, content, type, price description and key list to the server. The token is cached in a
 * field and reused across publishes until a token request fails. On success it posts a
 * SkillPushBean event and closes the current activity.
 */
package com.fenrora.lifetime.share.presenter;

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
import com.fenrora.lifetime.share.api.ShareApi;
import com.fenrora.lifetime.share.bean.SkillPushBean;
import com.fenrora.lifetime.share.contract.SkillPublishContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class SkillPublishPresenter extends BasePresenterImpl<SkillPublishContract.ISkillPublishView> implements SkillPublishContract.ISkillPublishPresenter {
    /**
     * Cached upload token; null means one must be fetched before any upload.
     */
    private QiNiuToken mQiNiuToken = null;

    /**
     * 第一步：遍历图片混合体获得文件路径
     * 第二步：遍历文件路径开始提交到七牛，获得文件名称
     * 第三步：提交图片文件名和其他信息到自己服务器
     */
    @Override
    public void publishSkillShare(SkillPushBean skillPushBean) {
        // On the first pass the token fetch runs with tag true, and it calls back into this method
        // once a token is stored. The uploads therefore start on the second pass.
        if (mQiNiuToken == null) {
            getQiNiuToken(true, skillPushBean);
            return;
        }
        List<LocalMedia> imgUrls = skillPushBean.getImgListpush();
        // Uploading and the server publish both happen only when at least one image is attached.
        if (imgUrls != null && imgUrls.size() > 0) {
            Observable.create(new ObservableOnSubscribe<List<String>>() {
                @Override
                public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                    List<String> upLoadUrls = new ArrayList<>();
                    // Images upload one after another in list order, so the collected keys line up
                    // with the image order.
                    for (LocalMedia imgUrl : imgUrls) {
                        ResponseInfo responseInfo = uploadToQiNiu(imgUrl, mQiNiuToken.token);
                        if (!responseInfo.isOK()) {
                            e.onError(new Throwable("上传图片失败"));
                            break;
                        }
                        // The server later receives the storage key from each upload response, not
                        // the local file path.
                        upLoadUrls.add(responseInfo.response.getString("key"));
                    }
                    e.onNext(upLoadUrls);
                    e.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())//子线程
                    .observeOn(AndroidSchedulers.mainThread())//主线程
                    .subscribe(new SimpleSubscriber<List<String>>(mView.getContext(), true, "图片上传中") {
                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showErrorToast(ex.getMsg());
                        }

                        @Override
                        public void onNext(List<String> strings) {
                            if (strings != null && strings.size() > 0) {
                                // A fresh SkillPushBean is built that copies the text fields and
                                // carries the uploaded keys in place of the local media list.
                                ShareApi.instance()
                                        .SkillSharePublish(Data.getUserId(),
                                                new SkillPushBean(skillPushBean.getTitle(),
                                                        skillPushBean.getContent(),
                                                        skillPushBean.getShareSkillTypeId(),
                                                        skillPushBean.getPriceDes(),
                                                        strings))
                                        .subscribe(new SimpleSubscriber<String>() {
                                            @Override
                                            protected void onError(ApiException ex) {
                                                ToastUtils.showErrorToast(ex.getMsg());
                                            }

                                            @Override
                                            public void onNext(String s) {
                                                ToastUtils.showSuccessToast("发布成功");
                                                //发起上架技能共享通知
                                                EventBus.getDefault().post(new SkillPushBean());
                                                AppManager.getAppManager().finishActivity();
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * tag false only fetches and caches the token. tag true also resumes publishing skillPushBean
     * once a usable token is stored.
     */
    @Override
    public void getQiNiuToken(boolean tag, SkillPushBean skillPushBean) {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>() {

            @Override
            protected void onError(ApiException ex) {
                // Clearing the cache makes the next publishSkillShare fetch a new token.
                mQiNiuToken = null;
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                if (qiNiuToken != null && qiNiuToken.token != null) {
                    mQiNiuToken = qiNiuToken;
                }
                // tag true resumes the publish that was waiting on the token; when the token came
                // back null, or the view has gone, publishing does not continue.
                if (tag && mQiNiuToken != null && mView != null) {
                    publishSkillShare(skillPushBean);
                }
            }
        });
    }

    private ResponseInfo uploadToQiNiu(LocalMedia FileUrl, String qiNiuToken) {
        // Builds a unique object name that records the image size. For example, width 1080 and
        // height 720 gives shareskill_<uuid>_width=1080height=720.png. The compressed file is the
        // one uploaded.
        String fileName = "shareskill_" + UUID.randomUUID().toString() + "_width=" + FileUrl.getWidth() + "height=" + FileUrl.getHeight() + ".png";
        return QiNiuUtils.getDefault().syncPut(FileUrl.getCompressPath(), fileName, qiNiuToken, null);
    }
}
