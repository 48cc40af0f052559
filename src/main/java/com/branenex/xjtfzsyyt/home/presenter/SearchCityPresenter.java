/*
 * Adds a city to the current user's list on the server and tells the search city view when that
 * succeeds. addCity reads mView's context while subscribing and calls mView without a null check
 * on success, so it needs an attached view.
 */
package com.branenex.xjtfzsyyt.home.presenter;

import com.branenex.xjtfzsyyt.home.api.MainApi;
import com.branenex.xjtfzsyyt.home.contract.SearchCityContract;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ApiResult;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

public class SearchCityPresenter extends BasePresenterImpl<SearchCityContract.ISearchCityView> implements
        SearchCityContract.ISearchCityPresenter {


    @Override
    public void addCity(String cityName) {
        MainApi.instance().addCity(Data.getUserId(),cityName).subscribe(new SimpleSubscriber<ApiResult<String>>(mView.getContext(),true) {
            @Override
            protected void onError(ApiException ex) {

            }

            @Override
            public void onNext(ApiResult<String> stringApiResult) {

                // Code 0 notifies the view and shows a success toast saying the city was added;
                // any other code shows the server's message as a warning.
                if (stringApiResult.code == 0) {
                    mView.notifyAddCity();
                    ToastUtils.showSuccessToast("添加成功");
                } else {
                    ToastUtils.showWarningToast(stringApiResult.msg);
                }
            }
        });
    }
}
