/*
 * Room picker: the presenter fetches rooms for a village, with optional search text and two flags,
 * and the view shows rooms, an end-of-data state, or an empty or filled search view.
 */
package com.fenrora.lifetime.mine.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mine.bean.Room;

import java.util.List;

public class MineBuildingChooseRoomContract {
    public interface Presenter extends BasePresenter<View> {
        void getRoomList(String villageId, String search, boolean isShow, boolean isAdd);
    }

    public interface View extends BaseNetWorkView {
        void setRoomList(List<Room> rooms, boolean isAdd);

        /**
         * Takes the isAdd flag together with whether a search was active.
         */
        void nonMoreData(boolean isAdd, boolean isSearch);

        void showEmptySearchView();

        void showContentSearchView();
    }
}
