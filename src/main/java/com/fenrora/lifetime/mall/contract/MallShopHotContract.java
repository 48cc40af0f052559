/*
 * Declares the presenter and view for a shop's hot products: getShopHotProducts takes a shop id,
 * and its ProductItem list arrives through notifyData with no paging flag.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallShopHotContract {
    interface IMallShopHotPresenter extends BasePresenter<IMallShopHotView> {
        void getShopHotProducts(String shopId);
    }

    interface IMallShopHotView extends BaseNetWorkView {
        void notifyData(List<ProductItem> data);
    }
}
