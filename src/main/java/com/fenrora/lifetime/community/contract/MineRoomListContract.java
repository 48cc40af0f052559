/*
 * Declares a room list. The presenter fetches rooms for a user id, and the view receives the
 * DataBean entries nested in MineRoomListBean, not the outer bean.
 */
package com.fenrora.lifetime.community.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.community.bean.MineRoomListBean;

import java.util.List;

public interface MineRoomListContract {

    interface View extends BaseNetWorkView {

        void getRoomListSuccess(List<MineRoomListBean.DataBean> roomList);
    }

    interface Presenter extends BasePresenter<View> {

        void getRoomList(String userId);
    }
}
