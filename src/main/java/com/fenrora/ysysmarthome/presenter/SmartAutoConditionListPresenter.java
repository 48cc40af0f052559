/*
 * Lists, creates and deletes the air cleaner's automatic conditions on the server for the current
 * user. Each method sends one SmartHomeApi request with the user id from Data and passes the
 * outcome to the matching view callback, skipping it when mView is null. No state is kept between
 * calls, so after a set or delete the view must request the list again to see the change.
 */
package com.fenrora.ysysmarthome.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.ysysmarthome.api.SmartHomeApi;
import com.fenrora.ysysmarthome.bean.AirCleanerAutoConditionBean;
import com.fenrora.ysysmarthome.contract.SmartAutoConditionListContract;

import java.util.List;

public class SmartAutoConditionListPresenter extends BasePresenterImpl<SmartAutoConditionListContract.IView>
        implements SmartAutoConditionListContract.IPresenter {
    @Override
    public void getAutoConditionList() {
        SmartHomeApi.instance().getAirCleanerAutoConditionList(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<AirCleanerAutoConditionBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            // A failed load passes a null list and no error text, so the view must
                            // check the flag before using the list.
                            mView.onAutoConditionListLoaded(false, null);
                        }
                    }

                    @Override
                    public void onNext(List<AirCleanerAutoConditionBean> s) {
                        if (mView != null){
                            // The list is handed over as received, and an empty list still counts
                            // as success.
                            mView.onAutoConditionListLoaded(true, s);
                        }
                    }
                });
    }

    @Override
    public void setAirCleanerAutoCondition(String pmOrder, String pmType, String airCleanerCmd, String executeDate, String executeTime) {
        // The five strings go to the API unchanged and in the same order, after the user id.
        // Nothing is parsed or validated here.
        SmartHomeApi.instance().setAirCleanerAutoCondition(Data.getUserId(), pmOrder, pmType, airCleanerCmd, executeDate, executeTime)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            mView.onAirCleanerAutoConditionSet(false, ex.getMsg());
                        }
                    }

                    @Override
                    public void onNext(Object s) {
                        if (mView != null){
                            mView.onAirCleanerAutoConditionSet(true, null);
                        }
                    }
                });
    }

    @Override
    public void deleteAirCleanerAuto(String pefId) {
        // pefId identifies the condition to delete and is passed through untouched.
        SmartHomeApi.instance().deleteAirCleanerAuto(Data.getUserId(), pefId)
                .subscribe(new SimpleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (mView != null){
                            mView.onAirCleanerAutoDeleted(true, null);
                        }
                    }

                    @Override
                    protected void onError(ApiException ex) {
                        if (mView != null){
                            mView.onAirCleanerAutoDeleted(false, ex.getMsg());
                        }
                    }
                });

    }
}
