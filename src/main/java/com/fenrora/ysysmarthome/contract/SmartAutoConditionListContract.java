/*
 * MVP pair for the scene-linkage condition list. The presenter sets an air-cleaner automation for
 * a device and network key with a time and a begin/end window, lists existing conditions, or
 * deletes one by id. Each operation has its own view callback.
 */
package com.fenrora.ysysmarthome.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.ysysmarthome.bean.AirCleanerAutoConditionBean;

import java.util.List;

/**
 * description：场景联动设备列表,用于触发场景联动及所需联动设备-契约类
 */

public class SmartAutoConditionListContract {
    public interface IView extends BaseView {
        void onAirCleanerAutoConditionSet(boolean success, String message);

        void onAutoConditionListLoaded(boolean success, List<AirCleanerAutoConditionBean> beanList);

        void onAirCleanerAutoDeleted(boolean success, String message);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void setAirCleanerAutoCondition(String deviceId, String networkKey, String time, String beginTime, String endTime);

        void getAutoConditionList();

        void deleteAirCleanerAuto(String autoId);
    }
}
