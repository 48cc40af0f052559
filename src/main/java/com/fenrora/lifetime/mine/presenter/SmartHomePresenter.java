/*
 * Reads and changes smart home state through SmartHomeApi, passing the current user id and house
 * id from Data with each request. Each request reports back through a SmartHomeContract.View
 * callback, and every result path first checks that mView is still attached. mock builds a fixed
 * house layout locally from string resources and delivers it through the same
 * onHouseInfoDataLoaded callback that getHouseInfo uses, without any network request.
 */
package com.fenrora.lifetime.mine.presenter;

import android.content.Context;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.api.SmartHomeApi;
import com.fenrora.lifetime.mine.bean.SmartHome;
import com.fenrora.lifetime.mine.bean.SmartHomeSpeechControl;
import com.fenrora.lifetime.mine.bean.SmartProfiles;
import com.fenrora.lifetime.mine.bean.SmartRoom;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;
import com.fenrora.lifetime.mine.contract.SmartHomeContract;

import java.util.ArrayList;
import java.util.List;

public class SmartHomePresenter extends BasePresenterImpl<SmartHomeContract.View> implements SmartHomeContract.IHomePresenter {

    @Override
    public void getHouseInfo() {
        // The argument order is user id, then house id, which differs from setSmartProfiles.
        SmartHomeApi.instance().getHouseInfo(Data.getUserId(), Data.getHouseId()).subscribe(new SimpleSubscriber<SmartHome>() {

            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    // Only the error message reaches the view; the exception object itself is not
                    // passed on.
                    mView.onDataLoadedError(ex.getMsg());
                }
            }

            @Override
            public void onNext(SmartHome smartHome) {
                if (mView != null) {
                    // The house response is split into its room list and its profile list, passed
                    // as two separate arguments.
                    mView.onHouseInfoDataLoaded(smartHome.getFamilyRoomVo(), smartHome.getSmartProfiles());
                }
            }
        });
    }

    @Override
    public void setSmartProfiles(final String smartProfileId) {
        // The argument order here is profile id, house id, user id.
        SmartHomeApi.instance().setSmartProfiles(smartProfileId, Data.getHouseId(), Data.getUserId()).subscribe(new SimpleSubscriber<ApiResult<List<SmartRoomDevice>>>() {
            @Override
            public void onNext(ApiResult<List<SmartRoomDevice>> result) {
                if (mView != null) {
                    // Code 0 counts as success, and the server's device list is passed on. Any
                    // other code still calls onSmartProfilesChanged with the server's message but
                    // with an empty list. A failed request goes to onSmartProfilesSetFailed
                    // instead.
                    if (result.code == 0)
                        mView.onSmartProfilesChanged(smartProfileId, result.msg, result.data);
                    else
                        mView.onSmartProfilesChanged(smartProfileId, result.msg, new ArrayList<SmartRoomDevice>());
                }
            }

            @Override
            protected void onError(ApiException ex) {
                if (mView != null)
                    mView.onSmartProfilesSetFailed(ex.getMsg());
            }
        });
    }

    @Override
    public void speechControl(String keyWorld) {
        // The keyword text is sent as given, together with the current user id and house id.
        SmartHomeApi.instance().speechControl(Data.getUserId(), Data.getHouseId(), keyWorld).subscribe(new SimpleSubscriber<SmartHomeSpeechControl>() {
            @Override
            protected void onError(ApiException ex) {
                if (mView != null) {
                    // Failure reuses the success callback with false, an empty profile id and a
                    // null device list, so the view handles both outcomes through one method.
                    mView.onSpeechControlResult(false, "", ex.getMsg(), null);
                }
            }

            @Override
            public void onNext(SmartHomeSpeechControl smartHomeSpeechControl) {
                if (mView != null) {
                    // On success, the view receives the response's profile id, its reply message
                    // and its device list.
                    mView.onSpeechControlResult(true, smartHomeSpeechControl.getSmartProfilesId(), smartHomeSpeechControl.getSpeechBackMessage(), smartHomeSpeechControl.getList());
                }

            }
        });

    }

    /**
     * Builds one room holding three devices and four profiles, every one marked isValid "N", with
     * empty device ids, and hands them to onHouseInfoDataLoaded. It calls mView without a check,
     * so the view must be attached when this runs.
     */
    public void mock(Context context) {
        List<SmartRoomDevice> list = new ArrayList<>();
        SmartRoomDevice device = new SmartRoomDevice();
        // Display names come from string resources, so the given Context is needed to resolve
        // them.
        device.setFamilyDeviceName(context.getString(R.string.light));
        device.setIsValid("N");
        device.setId("");

        SmartRoomDevice device2 = new SmartRoomDevice();
        device2.setFamilyDeviceName(context.getString(R.string.curtain));
        device2.setIsValid("N");
        device2.setId("");

        // 组装设备
        SmartRoomDevice device3 = new SmartRoomDevice();
        device3.setFamilyDeviceName(context.getString(R.string.window));
        device3.setId("");
        device3.setIsValid("N");

        SmartRoomDevice device4 = new SmartRoomDevice();
        device4.setFamilyDeviceName(context.getString(R.string.air_clear));
        device4.setId("");
        device4.setIsValid("N");

        SmartRoomDevice device5 = new SmartRoomDevice();
        device5.setFamilyDeviceName(context.getString(R.string.air_condition));
        device5.setId("");
        device5.setIsValid("N");

        SmartRoomDevice device6 = new SmartRoomDevice();
        device6.setFamilyDeviceName(context.getString(R.string.tv));
        device6.setId("");
        device6.setIsValid("N");

        // The room gets these devices in this order: light, curtain, window.
        list.add(device);
        list.add(device2);
        list.add(device3);

        List<SmartRoom> roomList = new ArrayList<>();
        SmartRoom smartRoom = new SmartRoom();
        // A single room, drawing_room with id "1", holds the three-device list.
        smartRoom.setFamilyRoomName(context.getString(R.string.drawing_room));
        smartRoom.setId("1");
        smartRoom.setRoomDevice(list);

        roomList.add(smartRoom);

        // Profile ids do not follow list order: go_home is "2", go_to_bed "4", go_out "3" and
        // get_up "1". The list keeps insertion order, so the view receives go_home, go_to_bed,
        // go_out, get_up.
        SmartProfiles profiles_goHome = new SmartProfiles();
        profiles_goHome.setId("2");
        profiles_goHome.setSmartProfilesName(context.getString(R.string.go_home));
        profiles_goHome.setIsValid("N");


        SmartProfiles profiles_goBed = new SmartProfiles();
        profiles_goBed.setId("4");
        profiles_goBed.setIsValid("N");
        profiles_goBed.setSmartProfilesName(context.getString(R.string.go_to_bed));


        SmartProfiles profiles_goOut = new SmartProfiles();
        profiles_goOut.setId("3");
        profiles_goOut.setIsValid("N");
        profiles_goOut.setSmartProfilesName(context.getString(R.string.go_out));


        SmartProfiles profiles_getUp = new SmartProfiles();
        profiles_getUp.setId("1");
        profiles_getUp.setIsValid("N");
        profiles_getUp.setSmartProfilesName(context.getString(R.string.get_up));

        List<SmartProfiles> profilesList = new ArrayList<>();
        profilesList.add(profiles_goHome);
        profilesList.add(profiles_goBed);
        profilesList.add(profiles_goOut);
        profilesList.add(profiles_getUp);

        mView.onHouseInfoDataLoaded(roomList, profilesList);

    }

}
