/*
 * Declares the presenter and view for the first page of a product detail. The presenter picks a
 * default SKU from a list or one SKU by id, and also handles sharing and coupons. The view shows
 * the chosen SkuListBean through setProductPage.
 */
package com.fenrora.lifetime.mall.contract;

import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenter;
import com.fenrora.lifetime.commonutils.mvp.BaseView;

import java.util.List;

public interface MallProductDetailPage1Contract {
    interface IMallPage1Presenter extends BasePresenter<IMallPage1View>
    {
        void getShare(String productId);
        void getCoupon(String couponId);
        void SetDefaultChooseSkuBean(List<ProductBean.SkuListBean> data);
        void SetCHooseSkuBean(String skuId);
    }

    interface IMallPage1View extends BaseView
    {
        void setProductPage(ProductBean.SkuListBean page);
    }
}
