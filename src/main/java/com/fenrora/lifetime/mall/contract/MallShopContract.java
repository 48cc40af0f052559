/*
 * Declares the presenter and view for a shop page: getShopInfo takes a shop id, and the view
 * receives one ShopInfo through notifyData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ShopInfo;

public interface MallShopContract {
    interface IMallShopPresenter extends BasePresenter<IMallShopView> {
        void getShopInfo(String shopId);
    }

    interface IMallShopView extends BaseNetWorkView {
        void notifyData(ShopInfo data);
    }
}
