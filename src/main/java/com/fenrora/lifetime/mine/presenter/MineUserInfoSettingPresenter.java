/*
 * Edits the user's profile: nickname, sex and avatar. setUserInfo either submits the item's url
 * directly as the avatar key, or runs a chain. In that chain, upLoadHead fetches a Qiniu upload
 * token, uploadToQiNiu uploads the local file under a time-based name, and submitInfo sends the
 * resulting key with the nickname and sex read from the view. On a successful save the cached user
 * in Data is updated and persisted. onComplete then pushes the avatar URL, name and gender to the
 * NIM user service. Progress is shown from the token request on and hidden when a step fails or
 * the save completes.
 */
package com.fenrora.lifetime.mine.presenter;

import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.bean.QiNiuToken;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.QiNiuUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.HeaderItem;
import com.fenrora.lifetime.mine.contract.MineUserInfoSettingContract;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MineUserInfoSettingPresenter extends BasePresenterImpl<MineUserInfoSettingContract.MineUserInfoSettingView> implements MineUserInfoSettingContract.MineUserInfoSettingPresenter {


    @Override
    public void compressImage(String filePath) {

        // Luban compresses the file asynchronously and onStart does nothing. Only onSuccess talks
        // back to the view, passing the compressed file's absolute path. The view must be attached
        // when this is called, because its context is read without a check.
        Luban.with(mView.getContext())
                .load(new File(filePath))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if(mView != null){
                            mView.notifyCompressFinish(file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showErrorToast("图片压缩出问题了");
                    }
                }).launch();
    }

    /**
     * Shows progress and requests an upload token. Only a non-null token string continues to
     * uploadToQiNiu; a failed request or a missing token toasts and hides progress. Nothing
     * happens when the item or its url is null.
     */
    private void upLoadHead(final HeaderItem headerItem) {

        if(headerItem != null && headerItem.url != null){
            if(mView!=null)
                mView.showOrHideProgress(true);
            CommApi.instance().getQiNiuToken()
                    .subscribe(new SimpleSubscriber<QiNiuToken>() {
                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showErrorToast("无法上传头像");
                            if(mView != null){
                                mView.showOrHideProgress(false);
                            }
                        }

                        @Override
                        public void onNext(QiNiuToken token) {
                            if(token != null && token.token != null){
                                uploadToQiNiu(headerItem, token.token);
                            }else{
                                ToastUtils.showErrorToast("无法上传头像");
                                if(mView != null){
                                    mView.showOrHideProgress(false);
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Uploads the local file at headerItem.url under a key made of user_, the current millisecond
     * time and .png. Uploads made in different milliseconds therefore get different names.
     */
    private void uploadToQiNiu(final HeaderItem headerItem, String token) {

        String iconFileName ="user_"+ System.currentTimeMillis() + ".png";
        QiNiuUtils.getDefault().put(headerItem.url, iconFileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On success the cached avatar becomes the user's Qiniu prefix followed by the key
                // returned by the upload, when both the user and the prefix exist.
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    if (Data.getUser() != null && Data.getUser().getQiNiuPrefix() != null) {
                        String cusHeadUrl = Data.getUser().getQiNiuPrefix() + key;
                        if(Data.getUser().getUserInfo() != null){
                            Data.getUser().getUserInfo().setAvatar(cusHeadUrl);
                        }else{
                            Log.i("ysy", "Data.getUser().getUserInfo() is null");
                        }

                    }
                    // The returned key, not the full URL, is what submitInfo sends to the server.
                    if (key != null && mView != null) {
                        submitInfo(key);
                    }
                } else {
                    if(mView != null){
                        mView.showOrHideProgress(false);
                    }
                    ToastUtils.showErrorToast("头像上传失败");
                    Log.i("qiniu", "Upload Fail");
                }
            }
        }, null);
    }

    /**
     * Sends the avatar key with the nickname and sex currently shown in the view. Both are read
     * once here and captured, so all callbacks use the same values. A null nickname skips the
     * request entirely. mView is read without a null check, so the view must be attached.
     */
    private void submitInfo(final String key) {

        final String nickName = mView.getNickName();
        if(nickName != null){
            final int sex = mView.getSex();
            MineApi.instance().updateUserInfo(Data.getUserId(),key,sex,nickName,null,null)
                    .subscribe(new SimpleSubscriber<ApiResult>() {
                        // Set in onNext only for a successful result. onComplete reads it to
                        // decide whether to update the IM profile.
                        private boolean saved;
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The super call stays first so the base class still receives the
                            // Disposable before progress is shown.
                            super.onSubscribe(d);
                            if (mView != null) {
                                mView.showOrHideProgress(true);
                            }
                        }
                        @Override
                        protected void onError(ApiException ex) {

                            ToastUtils.showErrorToast("保存失败");
                            if (mView != null) {
                                mView.showOrHideProgress(false);
                            }
                        }

                        @Override
                        public void onNext(ApiResult apiResult) {

                            if (apiResult != null && apiResult.isSuccess()) {
                                ToastUtils.showSuccessToast("已保存");
                                saved = true;

                                //更新缓存user
                                if(Data.isLogin() && Data.getUser().getUserInfo()!= null){
                                    // The avatar URL is the prefix plus the key; with no prefix
                                    // the bare key is used.
                                    String preFix ="";
                                    if(Data.getUser().getQiNiuPrefix() != null){
                                        preFix = Data.getUser().getQiNiuPrefix();
                                    }

                                    // Key, URL, sex and nickname are all written to the same
                                    // cached user object, which Data.setUser then stores back.
                                    Data.getUser().getUserInfo().setAvatarKey(key);
                                    Data.getUser().getUserInfo().setAvatar(preFix + key);
                                    Data.getUser().getUserInfo().setSex(sex);
                                    Data.getUser().getUserInfo().setNickName(nickName);
                                    Data.setUser(Data.getUser());
                                }

                                if (mView != null) {
                                    // Persisting happens only while the view is attached, because
                                    // UserManager is obtained with the view's context; the
                                    // activity is finished afterwards.
                                    UserManager.getInstance(mView.getContext()).saveUser(Data.getUser());
                                    mView.finishActivity();

                                }

                            }else{
                                ToastUtils.showErrorToast("保存失败");
                            }
                        }

                        // onComplete runs only after a success, so progress is hidden here and
                        // onError hides it itself.
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if(mView != null){
                                mView.showOrHideProgress(false);
                            }
                            // When the result was not a success, progress has already been hidden
                            // above but no IM update is sent.
                            if(!saved){
                                return;
                            }

                            // The prefix is worked out again here because the one computed in
                            // onNext is local to that block.
                            String preFix ="";
                            if(Data.getUser().getQiNiuPrefix() != null){
                                preFix = Data.getUser().getQiNiuPrefix();
                            }

                            //更新云信
                            Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
                            // The map carries the values just saved on the server: the nickname,
                            // the full avatar URL and sex as the same int sent to the server.
                            fields.put(UserInfoFieldEnum.Name, nickName);
                            fields.put(UserInfoFieldEnum.AVATAR, preFix + key);
                            Log.i("tags", preFix + key + "=====key=======");
                            fields.put(UserInfoFieldEnum.GENDER, sex);
                            // The IM profile is updated only when the server result was a
                            // success.
                            NIMClient.getService(UserService.class).updateUserInfo(fields);
                        }
                    });

        }
    }

    @Override
    public void setUserInfo(HeaderItem headerItem) {
        if(headerItem != null){
            // types 0 and 1 are submitted directly, others are uploaded to Qiniu first
            if(headerItem.type == 0 || headerItem.type == 1){
                // For these types, url is passed unchanged as the avatar key and no upload takes
                // place.
                submitInfo(headerItem.url);
            } else {
                // Any other type goes through the token, upload and submit chain.
                upLoadHead(headerItem);
            }
        }
    }
}
