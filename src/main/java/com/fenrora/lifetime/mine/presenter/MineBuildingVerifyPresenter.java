/*
 * Drives the phone verification step of binding a house. getVerifyCode requests a code for a
 * mobile number. verifyMobile checks the phone number format, sends the phone, code and room id
 * for validation, and on success posts a RoomEvent carrying the room id, house name and phone,
 * then closes the verify, room, village and city screens. getCommunityPhone fetches a contact
 * phone for a community and passes it to the view.
 */
package com.fenrora.lifetime.mine.presenter;

import com.fenrora.lifetime.commonutils.api.CommApi;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.activity.MineBuildingChooseCityActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingChooseRoomActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingChooseVillageActivity;
import com.fenrora.lifetime.mine.activity.MineBuildingVerifyRoomActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineBuildingVerifyContract;

import org.greenrobot.eventbus.EventBus;

public class MineBuildingVerifyPresenter extends BasePresenterImpl<MineBuildingVerifyContract.View> implements MineBuildingVerifyContract.Presenter {

    @Override
    public void verifyMobile(final String id, final String familyHouseName) {
        // The phone format is checked locally first, so a malformed number costs no server call;
        // the verification code itself is checked only on the server.
        if (!RegexUtils.checkPhone(mView.getPhone())) {
            ToastUtils.showWarningToast("请输入正确的手机号码");
            return;
        }

        // The phone and code are read from the view at call time, and the phone is read again when
        // posting the event.
        MineApi.instance().validRoomMobile(Data.getUserId(), mView.getPhone(), mView.getVerCode(), id)
                .subscribe(new SimpleSubscriber<String>() {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        if (mView != null) {
                            // This RoomEvent carries the chosen room's id, name and phone, unlike
                            // the RoomEvent(true) posted after saving, so listeners can tell a
                            // finished verification from a finished save.
                            EventBus.getDefault().post(new RoomEvent(id, familyHouseName, mView.getPhone()));
                        }
                        // Closing the four picker screens in turn drops the user back to whichever
                        // screen opened the city picker.
                        AppManager.getAppManager().finishActivity(MineBuildingVerifyRoomActivity.class);
                        AppManager.getAppManager().finishActivity(MineBuildingChooseRoomActivity.class);
                        AppManager.getAppManager().finishActivity(MineBuildingChooseVillageActivity.class);
                        AppManager.getAppManager().finishActivity(MineBuildingChooseCityActivity.class);
                    }
                });
    }

    @Override
    public void getVerifyCode(String mobile) {
        // The mobile comes from the caller, and no format check is run on it here as verifyMobile
        // does.
        CommApi.instance().getVerifyCode(mobile)
                .subscribe(new SimpleSubscriber<VerifyCodeBean>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(VerifyCodeBean verifyCodeBean) {
                        // notifyVerifyCode is skipped if the view has already detached, like the
                        // other callbacks here.
                        if (mView != null) {
                            mView.notifyVerifyCode(1);
                        }
                    }
                });
    }

    @Override
    public void getCommunityPhone(String communityId) {
        CommApi.instance().getCommunityPhone(communityId)
                .subscribe(new SimpleSubscriber<String>() {
                    // Request errors are dropped without a toast, so the view only ever hears
                    // about a phone that was fetched successfully.
                    @Override
                    protected void onError(ApiException ex) {
                    }

                    @Override
                    public void onNext(String phone) {
                        if (mView != null) {
                            mView.notifyPhone(phone);
                        }
                    }
                });
    }
}
