/*
 * Submits a business registration. Images are uploaded to Qiniu one by one on an IO thread, and
 * their returned keys replace the local paths in the bean. The bean is then posted to the register
 * API from the main thread. getQiNiuToken must have succeeded first, since every upload reads
 * mQiNiuToken.token; without a token, the exception is caught inside the upload task and passed to
 * onError. The four key lists are fields, rebuilt at the start of each registration.
 */
package com.fenrora.lifetime.community.presenter;

import com.qiniu.android.http.ResponseInfo;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.BusinessEnterBean;
import com.fenrora.lifetime.community.contract.BusinessEnterContract;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class BusinessEnterPresenter extends BasePresenterImpl<BusinessEnterContract.IBusinessEnterView> implements BusinessEnterContract.IBusinessEnterPrensenter {

    /**
     * Set only by getQiNiuToken; it stays null until a token arrives and is reset to null when the
     * token request fails.
     */
    private QiNiuToken mQiNiuToken = null;
    /**
     * Upload keys per image group, filled on the IO thread and then set on the bean before it is
     * emitted.
     */
    private List<String> doorImgList;
    private List<String> doorEnvImgList;
    private List<String> idCardImgList;
    private List<String> busLicenseImgList;

    /**
     * imageHashMap maps a group name to local image paths. "doorImgList", "idCardImgList" and
     * "busLicenseImgList" fill their own lists, any other name fills doorEnvImgList, and null or
     * empty groups are skipped. Example: {"doorImgList": [a, b], "env": [c]} uploads three files
     * and yields two door keys and one environment key.
     */
    @Override
    public void businessRegister(final BusinessEnterBean businessEnterBean,final HashMap<String,List<String>> imageHashMap) {
        if(mView != null)
        {
            mView.showOrHideProgress(true);
        }
        Observable
                .create(new ObservableOnSubscribe< BusinessEnterBean > () {
                    @Override
                    public void subscribe(ObservableEmitter<BusinessEnterBean> e) throws Exception {
                        try{

                            doorImgList = new ArrayList<String>();
                            doorEnvImgList = new ArrayList<String>();
                            idCardImgList = new ArrayList<String>();
                            busLicenseImgList = new ArrayList<String>();

                            for (String key : imageHashMap.keySet()) {
                                if(imageHashMap.get(key) != null && imageHashMap.get(key).size()>0)
                                {
                                    for (String imgUrl : imageHashMap.get(key)) {
                                        // The upload is synchronous, which is why the whole loop
                                        // runs inside the Observable subscribed on
                                        // Schedulers.io().
                                        final ResponseInfo info = uploadToQiNiu(imgUrl, mQiNiuToken.token);
                                        if(info.isOK())
                                        {
                                            if(key.equals("doorImgList"))
                                            {
                                                // Stores the key from Qiniu's response JSON, not the
                                                // local path; a response without a "key" field
                                                // throws and is caught below.
                                                doorImgList.add(info.response.getString("key"));
                                            }
                                            else if(key.equals("idCardImgList"))
                                            {
                                                idCardImgList.add(info.response.getString("key"));
                                            }
                                            else if(key.equals("busLicenseImgList"))
                                            {
                                                busLicenseImgList.add(info.response.getString("key"));
                                            }
                                            else {
                                                doorEnvImgList.add(info.response.getString("key"));
                                            }
                                        }
                                        else {
                                            //上传失败
                                            e.onError(new Throwable("上传图片失败"));
                                            break;
                                        }
                                    }
                                }
                            }
                            // All four lists are set even when empty, so a group absent from the
                            // map is sent as an empty list.
                            businessEnterBean.setDoorImgList(doorImgList);
                            businessEnterBean.setDoorEnvImgList(doorEnvImgList);
                            businessEnterBean.setIdCardImgList(idCardImgList);
                            businessEnterBean.setBusLicenseImgList(busLicenseImgList);
                            e.onNext(businessEnterBean);
                            e.onComplete();
                        } catch (Exception exception) {
                            e.onError(exception);
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber< BusinessEnterBean > () {

                    @Override
                    protected void onError(ApiException ex) {
                        if(mView != null)
                        {
                            mView.showOrHideProgress(false);
                        }
                        ToastUtils.showErrorToast(ex.getMessage());
                    }



                    // Upload stage done: progress is hidden here, and the register request runs
                    // with its own subscriber.
                    @Override
                    public void onNext(BusinessEnterBean businessEnterBean) {
                        if(mView != null)
                        {
                            mView.showOrHideProgress(false);
                        }
                        businessRegisterViaPass(businessEnterBean);
                    }
                });
    }

    /**
     * Posts the bean with the current user id. Code 0 calls showSuccess if a view is attached; any
     * other code shows the server's msg as a toast.
     */
    private void businessRegisterViaPass(BusinessEnterBean businessEnterBean) {
        // A detached view only loses the loading dialog; the registration is still sent.
        BHouseApi.instance().businessRegister(Data.getUserId(),businessEnterBean).subscribe(new SimpleSubscriber<ApiResult>(mView == null ? null : mView.getContext(),true) {

            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(ApiResult hotSearchListBean) {
                if(hotSearchListBean.code == 0)
                {
                    if(mView != null)
                    {
                        mView.showSuccess();
                    }
                }
                else {
                    ToastUtils.showErrorToast(hotSearchListBean.msg);
                }
            }
        });
    }

    /**
     * A response with no token leaves any earlier token in place, while a failed request clears
     * it.
     */
    @Override
    public void getQiNiuToken() {
        CommApi.instance().getQiNiuToken().subscribe(new SimpleSubscriber< QiNiuToken > () {
            @Override
            protected void onError(ApiException ex) {
                mQiNiuToken = null;
            }
            @Override
            public void onNext(QiNiuToken qiNiuToken) {
                if(qiNiuToken == null || qiNiuToken.token == null)
                {
                    return;
                }
                mQiNiuToken = qiNiuToken;
            }
        });
    }

    /**
     * Each upload gets a fresh name "businessEnter_<random UUID>.png". syncPut blocks until Qiniu
     * answers, so this is called only from the IO-thread upload loop.
     */
    private ResponseInfo uploadToQiNiu(String FileUrl, String qiNiuToken)
    {
        String qiniuFileName = "businessEnter_"+ UUID.randomUUID().toString()+".png";
        ResponseInfo info = QiNiuUtils.getDefault().syncPut(FileUrl,qiniuFileName,qiNiuToken,null);
        return info;
    }
}
