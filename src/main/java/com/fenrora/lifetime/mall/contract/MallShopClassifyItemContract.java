/*
 * Declares the presenter and view for one category inside a shop: getShopCategoryProducts takes a
 * shop id and a category identifier, and the ProductItem list comes back through notifyData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallShopClassifyItemContract {
    interface IMallShopClassifyItemPresenter extends BasePresenter<IMallShopClassifyItemView> {
        void getShopCategoryProducts(String shopId, String identifier);
    }

    interface IMallShopClassifyItemView extends BaseNetWorkView {
        void notifyData(List<ProductItem> data);
    }
}
