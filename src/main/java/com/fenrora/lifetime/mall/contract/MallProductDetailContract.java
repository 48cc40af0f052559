/*
 * Declares the presenter and view for a product detail page. The presenter loads the product,
 * reads the cart count, buys now, adds to the cart, opens the cart or shop page, collects the shop
 * and starts a chat. The view receives the product, the collection flag and the cart count.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.base.BaseNetWorkView;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;

public interface MallProductDetailContract {
    interface MallProductDetailPresenter extends BasePresenter<MallProductDetailView>
    {
        void getProductDetail(String id);
        void getShorCartNum();
        void nowPay(String skuId,int num);
        void goShopCatPage();
        void goShopPage();
        void collectShop(boolean isCollected);
        void startP2PSeesion();
        void addShopCat(int num, String skuId);
    }
    interface MallProductDetailView extends BaseNetWorkView
    {
        void setProductDetail(ProductBean details);
        void setCollect(boolean isCollected);
        void setShopCatCount(int num);
    }
}
