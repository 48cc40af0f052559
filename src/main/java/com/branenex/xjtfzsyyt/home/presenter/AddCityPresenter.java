/*
 * Manages the user's saved cities through MainApi: it loads them, adds one, deletes one and sets
 * the default city. Each method reads the user id from Data when it is called and subscribes once.
 * On success it calls one notify method on the view. Add, delete and set-default treat an
 * ApiResult code of 0 as success, while loading passes the returned list through unchanged.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.bean.AddCityBean;
import com.branenex.xjtfzsyyt.home.contract.AddCityContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

import java.util.List;

public class AddCityPresenter extends BasePresenterImpl<AddCityContract.IAddCityView> implements AddCityContract.IAddCityPresenter {

    @Override
    public void getCityByUserId() {
        // Fetches the current user's city list and hands it to notifyCity as received;
        // mView.getContext() is read when the call is made, so a view must be attached at that
        // moment.
        MainApi.instance().getCItyByUserId(Data.getUserId())
                .subscribe(new SimpleSubscriber<List<AddCityBean>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(List<AddCityBean> addCityBeen) {
                        mView.notifyCity(addCityBeen);
                    }
                });
    }

    @Override
    public void addCity(String cityName) {
        // This subscriber is built without the view context, unlike the other three calls in this
        // class.
        MainApi.instance().addCity(Data.getUserId(), cityName).subscribe(new SimpleSubscriber<ApiResult<String>>() {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(ApiResult<String> stringApiResult) {
                // Code 0 notifies the view and shows a success toast; any other code shows the
                // server's msg as a warning toast, and notifyAddCity is not called.
                if (stringApiResult.code == 0) {
                    mView.notifyAddCity();
                    ToastUtils.showSuccessToast("添加成功");
                } else {
                    ToastUtils.showWarningToast(stringApiResult.msg);
                }
            }
        });
    }

    @Override
    public void deleteCityByUserId(String id) {
        // Takes the id of a city record rather than a name, and the user id is not sent.
        MainApi.instance().deleteCityByUserId(id).subscribe(new SimpleSubscriber<ApiResult<String>>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
            }

            @Override
            public void onNext(ApiResult<String> stringApiResult) {
                // Only code 0 shows the success toast and calls notifyDeleteCity; any other code
                // leaves the view unchanged with no message.
                if (stringApiResult.code == 0) {
                    ToastUtils.showSuccessToast("删除成功");
                    mView.notifyDeleteCity();
                }
            }
        });
    }

    @Override
    public void selectDefaultCity(String cityName) {
        // Sends the city by name together with the current user id; as with delete, only code 0
        // produces a toast and a view notification.
        MainApi.instance().selectDefaultCity(Data.getUserId(), cityName)
                .subscribe(new SimpleSubscriber<ApiResult<String>>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(ApiResult<String> stringApiResult) {
                        if (stringApiResult.code == 0) {
                            ToastUtils.showSuccessToast("设置成功");
                            mView.notifySelectDefaultCity();
                        }
                    }
                });
    }
}
