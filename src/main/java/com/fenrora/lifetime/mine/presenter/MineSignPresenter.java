/*
 * Saves the user's signature text to the server. On success it writes the signature into the
 * cached user held by Data, persists that user through UserManager and closes the screen. Nothing
 * is sent unless a user is logged in.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineSignContract;

public class MineSignPresenter extends BasePresenterImpl<MineSignContract.IView> implements MineSignContract.IPresenter {

    @Override
    public void setSign(final String signTime) {
        if (Data.isLogin()) {
            // Only the fifth argument carries a value. The other positions get null or -1; these
            // are the positions where the user-info presenter passes the avatar key, sex and
            // nickname.
            MineApi.instance().updateUserInfo(Data.getUserId(),null,-1,null, signTime,null)
                    .subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true,"保存签名") {
                        @Override
                        protected void onError(ApiException ex) {
                            // Falls back to a fixed message when the exception or its message is
                            // null.
                            if (ex != null && ex.getMsg() != null) {
                                ToastUtils.showErrorToast(ex.getMsg());
                            } else {
                                ToastUtils.showErrorToast("保存失败");
                            }
                        }

                        @Override
                        public void onNext(ApiResult result) {
                            // A response that arrives but is not a success is handled like a
                            // failed request: a toast and no local change.
                            if (result != null && result.isSuccess()) {
                                ToastUtils.showSuccessToast("已保存");
                                //重新设置缓存用户信息
                                if(Data.isLogin() && Data.getUser().getUserInfo() != null){
                                    Data.getUser().getUserInfo().setSignature(signTime);
                                    Data.setUser(Data.getUser());
                                }

                                if (mView != null) {
                                    // The user is persisted only while the view is attached, since
                                    // the UserManager instance is obtained with the view's
                                    // context.
                                    UserManager.getInstance(mView.getContext()).saveUser(Data.getUser());
                                    mView.finishActivity();
                                }
                            } else {
                                ToastUtils.showErrorToast("保存失败");
                            }
                        }
                    });
        }
    }
}
