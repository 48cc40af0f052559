/*
 * Declares the presenter and view for the mall home page, which cover the cart count, the main
 * page data and a recommended product list. Each presenter call has its own view callback.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.MallMain;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

public interface MallContract {
    interface IMallPresenter extends BasePresenter<IMallView>{
        /**
         * The count this call fetches is shown through setShopCatCount.
         */
        void getShorCartNum();
        void getMallMain();
        void getRecommend(boolean isRefresh);
        void initLoadData();
    }

    interface IMallView extends BaseNetWorkView {
        /**
         * The isRefresh flag echoes the request so the view knows whether to replace or append.
         */
        void notifyRecommendData(List<ProductItem> data, boolean isRefresh);
        void notifyMainData(MallMain data);
        void setShopCatCount(int num);
    }
}
