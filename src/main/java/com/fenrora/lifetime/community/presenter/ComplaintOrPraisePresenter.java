/*
 * Files a complaint or praise with photos in two stages. getQiNiuToken must have stored an upload
 * token before addComplaintOrPraise runs. That method uploads every image on an io thread one
 * after another and collects the key each upload returns. Back on the main thread, it passes the
 * keys as one string to addComplaintOrPraiseViaPass, which sends the record. getBuildingList
 * separately tells the view whether the user has more than one building.
 */
package com.fenrora.lifetime.community.presenter;

import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.photo.entity.LocalMedia;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.gsonUtil;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.ComplaintOrPraiseBean;
import com.fenrora.lifetime.community.contract.ComplaintOrPraiseContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ComplaintOrPraisePresenter extends BasePresenterImpl<ComplaintOrPraiseContract.IComplaintOrPraiseView> implements ComplaintOrPraiseContract.IComplaintOrPraisePresenter {

    /**
     * Upload token shared between getQiNiuToken, which sets it, and the upload loop, which reads
     * its token. It stays null until a fetch succeeds and is reset to null when a fetch fails.
     */
    private QiNiuToken mQiNiuToken = null;

    @Override
    public void addComplaintOrPraise(String id, final String biotopeId, final String status, final List<LocalMedia> images, final String content, final String onwerContenr) {

        if (mView != null)
            mView.showOrHideProgress(true);
        // With no images the loop is skipped and an empty key list is still submitted; the token
        // is then never read, so a missing token only matters when there are images.
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                try {
                    List<String> qiniuKey = new ArrayList<>();
                    for (LocalMedia localMedia : images) {
                        // Uploads block and run in order, so the keys keep the order of images; a
                        // null token field throws here, and the catch passes the exception on to
                        // onError.
                        ResponseInfo responseInfo = uploadToQiNiu(localMedia.getCompressPath(), mQiNiuToken.token);
                        if (responseInfo.isOK()) {
                            qiniuKey.add(responseInfo.response.getString("key"));
                        } else {
                            // One failed upload stops the loop and reports an error, so no record
                            // is sent.
                            e.onError(new Throwable("上传图片失败"));
                            break;
                        }
                    }
                    e.onNext(qiniuKey);
                    e.onComplete();
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<List<String>>() {
                    // observeOn brings these callbacks to the main thread, so the view can be
                    // updated here; the progress shown at the start is hidden on both paths.
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null)
                            mView.showOrHideProgress(false);
                        ToastUtils.showErrorToast(ex.getMessage());
                    }

                    @Override
                    public void onNext(List<String> list) {
                        if (mView != null)
                            mView.showOrHideProgress(false);
                        // The keys are turned into one string by gsonUtil.toJson and sent as the
                        // images field.
                        addComplaintOrPraiseViaPass(id, biotopeId, status, gsonUtil.toJson(list), content, onwerContenr);
                    }
                });
    }

    /**
     * 上传投诉或表扬
     *
     * @param id           表投诉编号
     * @param biotopeId    小区编号
     * @param status       状态
     * @param images       图片形式字符串
     * @param content      内容
     * @param onwerContenr 回复业主内容
     */
    public void addComplaintOrPraiseViaPass(String id, String biotopeId, String status, String images, String content, String onwerContenr) {
        // The bean constructor takes content before images, unlike this method's parameter order.
        ComplaintOrPraiseBean complaintOrPraiseBean = new ComplaintOrPraiseBean(id, biotopeId, status, content, images, onwerContenr);
        // A detached view gives the subscriber a null context.
        BHouseApi.instance().addComplaintOrPraise(complaintOrPraiseBean).subscribe(new SimpleSubscriber<String>(mView == null ? null : mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(String s) {
                if (mView != null)
                    mView.showSuccessDialog();
            }
        });
    }

    @Override
    public void getQiNiuToken() {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber<QiNiuToken>() {
            @Override
            protected void onError(ApiException ex) {
                mQiNiuToken = null;
            }

            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                // A response without a token leaves any earlier token in place.
                if (qiNiuToken != null && qiNiuToken.token != null)
                    mQiNiuToken = qiNiuToken;

            }
        });
    }

    @Override
    public void getBuildingList() {
        CommApi.instance().getBuildingList(Data.getUserId()).subscribe(new SimpleSubscriber<List<BuildingBean>>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(List<BuildingBean> buildingBeen) {
                if (mView != null) {
                    // True only for two or more buildings; a null list, an empty list or a single
                    // building all give false.
                    if (buildingBeen != null && buildingBeen.size() > 1) {
                        mView.hasmoreBuild(true);
                    } else {
                        mView.hasmoreBuild(false);
                    }
                }
            }
        });
    }

    /**
     * 上传投诉表扬图片
     *
     * @param FileUrl 文件地址
     */
    private ResponseInfo uploadToQiNiu(String FileUrl, String qiNiuToken) {

        // A random UUID gives each upload its own name, which always ends in .png whatever the
        // source file is.
        String qiniuFileName = "complaintAndpraise_" + UUID.randomUUID().toString() + ".png";
        return QiNiuUtils.getDefault().syncPut(FileUrl, qiniuFileName, qiNiuToken, null);
    }
}
