/*
 * Loads the rooms for a user id supplied by the caller, not taken from Data.getUserId(), and hands
 * the list to the view.
 */
package com.fenrora.lifetime.community.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.community.api.BHouseApi;
import com.fenrora.lifetime.community.bean.MineRoomListBean;
import com.fenrora.lifetime.community.contract.MineRoomListContract;

import java.util.List;

public class MineRoomListPresenter extends BasePresenterImpl<MineRoomListContract.View> implements MineRoomListContract.Presenter {
    @Override
    public void getRoomList(String userId) {
        BHouseApi.instance().getRoomList(userId)
                .subscribe(new SimpleSubscriber<List<MineRoomListBean.DataBean>>() {
            @Override
            protected void onError(ApiException ex) {
                // Errors go straight to the base class handleError.
                handleError(ex);
            }

            @Override
            public void onNext(List<MineRoomListBean.DataBean> dataBeans) {
                if (null!=mView){
                    // The list is passed on exactly as received. This presenter has no separate
                    // empty-state handling, so a null or empty list also reaches
                    // getRoomListSuccess.
                    mView.getRoomListSuccess(dataBeans);
                }
            }
        });
    }
}
