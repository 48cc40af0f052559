/*
 * Changes the logged-in user's payment password. setNewPayPwd sends the old and new passwords to
 * MineApi and closes the screen once the server reports success. Errors and unsuccessful results
 * show a toast from the server message, or a fixed text when there is none.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineInputNewPayPwdContract;

public class MineInputNewPayPwdPresenter extends BasePresenterImpl<MineInputNewPayPwdContract.IView> implements MineInputNewPayPwdContract.IPresenter {

    @Override
    public void setNewPayPwd(String oldPayPwd, String newPayPwd) {
        // When no user is logged in the method returns without a request or a message.
        if (Data.isLogin()) {
            String userId = Data.getUserId();
            // setNewPayPwd takes the old password first, but updatePayPwd receives the new
            // password before the old one. Keep this order if either signature changes.
            MineApi.instance().updatePayPwd(userId, newPayPwd, oldPayPwd).subscribe(new SimpleSubscriber<ApiResult>(mView.getContext(), true, "修改支付密码") {
                @Override
                protected void onError(ApiException ex) {
                    if (ex != null && ex.getMsg() != null) {
                        ToastUtils.showErrorToast(ex.getMsg());
                    } else {
                        ToastUtils.showErrorToast("修改支付密码失败了");
                    }
                }

                @Override
                public void onNext(ApiResult apiResult) {
                    // A null result or a result without isSuccess() is treated as failure. The
                    // server's msg is shown so the user sees why, and the screen stays open.
                    if (apiResult != null && apiResult.isSuccess()) {
                        ToastUtils.showSuccessToast("支付密码已修改");
                        if (mView != null) {
                            mView.finishActivity();
                        }
                    } else {
                        ToastUtils.showErrorToast(apiResult == null ? "修改支付密码失败了" : apiResult.msg);
                    }
                }
            });
        }
    }

}
