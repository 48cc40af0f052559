/*
 * Fetches a store's info once per call and hands it to the view after switching to the content
 * state.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ShopInfo;
import com.fenrora.lifetime.mall.contract.MallShopContract;

/**
 * 店铺页：取店铺信息（名称、头像、分类）。
 */
public class MallShopPresenter extends BasePresenterImpl<MallShopContract.IMallShopView>
        implements MallShopContract.IMallShopPresenter {

    @Override
    public void getShopInfo(String storeId) {
        MallApi.instance().getShopInfo(storeId).subscribe(new SimpleSubscriber<ShopInfo>() {
            @Override
            protected void onError(ApiException ex) {
                // Failures go to the shared handleError from BasePresenterImpl, not to a toast.
                handleError(ex);
            }

            @Override
            public void onNext(ShopInfo shopInfo) {
                // The view may have detached before the response arrives; in that case the result
                // is dropped.
                if (mView != null) {
                    mView.showContentState();
                    mView.notifyData(shopInfo);
                }
            }
        });
    }
}
