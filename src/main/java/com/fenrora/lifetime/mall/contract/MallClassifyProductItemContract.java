/*
 * Declares the presenter and view for the products under one category id: getProductList starts
 * the request, and the resulting ProductItem list is delivered to notifyProductData.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallClassifyProductItemContract {
    interface IMallClassifyProductItemPresenter extends BasePresenter<IMallClassifyProductItemView> {
        void getProductList(String id);
    }

    interface IMallClassifyProductItemView extends BaseNetWorkView {
        void notifyProductData(List<ProductItem> data);
    }
}
