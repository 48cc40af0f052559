/*
 * Declares the presenter and view for the shopping cart. The presenter loads the cart into
 * showCartList, takes the chosen ids through setChooseIds and starts settlement from
 * SettleItemBean items. Settlement has no callback on this view.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.mall.bean.ShopCartItem;

import java.util.List;

public interface MallShopCatContract {
    interface MallShopCatPresenter extends BasePresenter<MallShopCatView>
    {
        void getShopCartList();
        void toSettle(List<SettleItemBean> items);
        void setChooseIds(List<String> ids);
    }
    interface MallShopCatView extends BaseNetWorkView
    {
        void showCartList(List<ShopCartItem> shopCartItems);

    }
}
