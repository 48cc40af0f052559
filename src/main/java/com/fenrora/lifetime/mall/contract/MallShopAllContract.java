/*
 * Declares the presenter and view for all products of a shop, filtered by a type string;
 * isLoadMore is passed with the request and handed back to notifyData with the list.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallShopAllContract {
    interface IMallShopAllPresenter extends BasePresenter<IMallShopAllView> {
        void getShopAllProducts(String shopId, String type, boolean isLoadMore);
    }

    interface IMallShopAllView extends BaseNetWorkView {
        void notifyData(List<ProductItem> data, boolean isLoadMore);
    }
}
