/*
 * Saves a house binding for the current user, whose id comes from Data.getUserId(): with an
 * existing BuildingBean it updates that binding, and without one it creates a new binding. Either
 * request is sent only when a familyHouseId has been chosen. A successful reply is stored through
 * Data.setDefaultBuild, announced on the EventBus as a RoomDeviceEvent and then a RoomEvent(true),
 * and the add screen is closed through AppManager. A failed request only shows the error message
 * as a short toast.
 */
package com.fenrora.lifetime.mine.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.RoomDeviceEvent;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.activity.MineBuildingAddActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.contract.MineBuildingAddContract;

import org.greenrobot.eventbus.EventBus;

public class MineBuildingAddPresenter extends BasePresenterImpl<MineBuildingAddContract.View> implements MineBuildingAddContract.Presenter {

    @Override
    public void addRoom(BuildingBean buildingBean, String familyHouseId, String mobile) {
        // A non-null bean means the user is editing a house that is already bound, so the update
        // call needs the bean's id.
        if (buildingBean != null) {
            // When editing and no new house was picked, nothing has changed, so the screen simply
            // closes without any server call.
            if (TextUtils.isEmpty(familyHouseId)) {
                AppManager.getAppManager().finishActivity(MineBuildingAddActivity.class);
            } else {
                // The bean's current isDefault flag is sent back unchanged, so editing a house
                // does not change which house is the default.
                MineApi.instance().updateBindRoom(Data.getUserId(), buildingBean.getId(), familyHouseId, buildingBean.getIsDefault(), mobile)
                        .subscribe(new SimpleSubscriber<User.UserHouseBean>() {
                            @Override
                            protected void onError(ApiException ex) {
                                ToastUtils.showShortToast(ex.getMsg());
                            }

                            @Override
                            public void onNext(User.UserHouseBean userHouseBean) {
                                // Storing and announcing the house is skipped for a null reply,
                                // but the success toast, the screen close and RoomEvent(true)
                                // still follow.
                                if (userHouseBean != null) {
                                    Data.setDefaultBuild(userHouseBean);
                                    EventBus.getDefault().post(new RoomDeviceEvent(userHouseBean.getFamilyHouseName()));
                                }
                                ToastUtils.showSuccessToast("更新房屋信息成功");
                                AppManager.getAppManager().finishActivity(MineBuildingAddActivity.class);
                                // The RoomEvent is posted after the activity is finished, so
                                // listeners on earlier screens receive it once the add screen is
                                // gone.
                                EventBus.getDefault().post(new RoomEvent(true));
                            }
                        });
            }
        } else {
            // With no bean there is nothing to update, so a missing house selection is a user
            // error shown as a warning toast rather than a silent close.
            if (TextUtils.isEmpty(familyHouseId)) {
                ToastUtils.showWarningToast("请选择所在小区");
            } else {
                // A new binding is always created with the default flag "N", so adding a house
                // never makes it the default by itself.
                MineApi.instance().bindRoom(Data.getUserId(), familyHouseId, "N", mobile)
                        .subscribe(new SimpleSubscriber<User.UserHouseBean>() {
                            @Override
                            protected void onError(ApiException ex) {
                                ToastUtils.showShortToast(ex.getMsg());
                            }

                            @Override
                            public void onNext(User.UserHouseBean userHouseBean) {
                                if (userHouseBean != null) {
                                    Data.setDefaultBuild(userHouseBean);
                                    EventBus.getDefault().post(new RoomDeviceEvent(userHouseBean.getFamilyHouseName()));
                                }
                                ToastUtils.showSuccessToast("添加房屋信息成功");
                                AppManager.getAppManager().finishActivity(MineBuildingAddActivity.class);
                                EventBus.getDefault().post(new RoomEvent(true));
                            }
                        });
            }
        }
    }
}
