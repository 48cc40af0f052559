/*
 * MVP pair for the air box detail screen: the presenter loads the server-bound devices or unbinds
 * the air box. It answers through the two view callbacks, each carrying a success flag and
 * message.
 */
package com.fenrora.ysysmarthome.contract;

import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

/**
 * description：空气盒详情-契约类
 */

public class AirBoxDetailContract {
    public interface IView extends BaseView {
        void onAirBoxDidLoaded(boolean success, String message);

        void onAirBoxUnbound(boolean success, String message);
    }

    public interface IPresenter extends BasePresenter<IView> {
        void getServerBoundDevices();
        void unbindAirBox();
    }
}
