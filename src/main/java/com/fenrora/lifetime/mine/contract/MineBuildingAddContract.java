/*
 * The presenter adds a room from a BuildingBean, an address and a phone, and the view declares no
 * members beyond BaseView.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

public class MineBuildingAddContract {
    public interface Presenter extends BasePresenter<View> {
        void addRoom(BuildingBean community, String address, String phone);
    }

    public interface View extends BaseView {
    }
}
