/*
 * MVP pair for the water purifier detail screen. The presenter loads live water data by network
 * key, loads history for a period as WaterPurifierHistoryBean items, or unbinds the purifier. The
 * view receives each result through its own callback.
 */
package com.fenrora.ysysmarthome.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;
import com.fenrora.lifetime.smartdevices.bean.WaterPurifierData;
import com.fenrora.ysysmarthome.bean.WaterPurifierHistoryBean;

import java.util.List;

/**
 * description：直饮机详情-契约类
 */

public class WaterPurifierDetailContract {
    public interface IView extends BaseView {
        void onWaterDataLoaded(boolean success, WaterPurifierData waterData);

        void onWaterHistoryDataLoaded(List<WaterPurifierHistoryBean> list);

        void onWaterPurifierUnbound(boolean success, String message);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getWaterData(String deviceNetKey);

        void getWaterHistory(String deivceNetkey, int period);

        void unbindWaterPurifier();
    }
}
