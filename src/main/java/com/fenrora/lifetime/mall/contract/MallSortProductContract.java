/*
 * Declares the presenter and view for sorted product results: getProducts takes a key, a type
 * string and an isLoadMore flag that is handed back to notifyData with the list.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallSortProductContract {
    interface IMallSortProductPresenter extends BasePresenter<IMallSortProductView> {
        void getProducts(String key, String type, boolean isLoadMore);
    }

    interface IMallSortProductView extends BaseNetWorkView {
        void notifyData(List<ProductItem> data, boolean isLoadMore);
    }
}
