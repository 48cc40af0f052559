/*
 * Pairs a smart-home view with its presenter: the presenter loads house info, switches to a
 * profile by code, and sends a speech String. The view receives rooms with profiles, profile
 * changes, failures and speech results. It extends BaseView and has its own callbacks that report
 * failures as String messages.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.mine.bean.SmartProfiles;
import com.fenrora.lifetime.mine.bean.SmartRoom;
import com.fenrora.lifetime.mine.bean.SmartRoomDevice;

import java.util.List;

public class SmartHomeContract {

    public interface View extends BaseView {
        void onHouseInfoDataLoaded(List<SmartRoom> roomList, List<SmartProfiles> smartProfilesList);
        /**
         * Reports the profile id and name together with the list of devices that profile controls.
         */
        void onSmartProfilesChanged(String profileId, String profileName, List<SmartRoomDevice> controlDeviceList);
        void onSmartProfilesSetFailed(String msg);
        /**
         * Carries a success flag and a message along with the target profile id and device list,
         * so a single callback covers both outcomes.
         */
        void onSpeechControlResult(boolean success, String msg, String targetProfileId, List<SmartRoomDevice> controlDeviceList);
        void onDataLoadedError(String msg);
    }

    public interface IHomePresenter extends BasePresenter<View> {
        void getHouseInfo();
        void setSmartProfiles(String profileCode);
        void speechControl(String speech);
    }
}
