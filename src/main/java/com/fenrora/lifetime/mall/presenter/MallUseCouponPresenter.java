/*
 * Lists the coupons that one store on the confirm-order page can use. It builds a request of SKU
 * and count for each non-gift product of that store, shows the server's answer, and shows the
 * empty state when there is none.
 */
package com.fenrora.lifetime.mall.presenter;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.CouponBean;
import com.fenrora.lifetime.mall.bean.CouponListReqBean;
import com.fenrora.lifetime.mall.contract.MallUseCouponContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页为一个店铺选券：按该店所买的商品（赠品除外）取可用的优惠券。
 */
public class MallUseCouponPresenter extends BasePresenterImpl<MallUseCouponContract.IMallUseCouponView>
        implements MallUseCouponContract.IMallUseCouponPresenter {

    @Override
    public void getUseCouponList(SettleBean.StoreListBean store) {
        List<CouponListReqBean> items = new ArrayList<>();
        // Gift lines are left out, so if every product is a gift the request goes out with an
        // empty list.
        for (SettleBean.StoreListBean.ProductListBean product : store.getProductList()) {
            if (!product.isGift()) {
                // One entry per product line; the same SKU on two lines is sent as two separate
                // entries.
                items.add(new CouponListReqBean(product.getSkuId(), product.getProductNum()));
            }
        }
        MallApi.instance().canUseCouponList(Data.getUserId(), store.getStoreId(), items)
                .subscribe(new SimpleSubscriber<List<CouponBean>>() {
                    @Override
                    protected void onError(ApiException ex) {
                        // Errors switch the view through handleError.
                        handleError(ex);
                    }

                    @Override
                    public void onNext(List<CouponBean> couponBeans) {
                        if (mView == null) {
                            return;
                        }
                        // Null and empty both show the empty state, and the list is still passed
                        // to showCouponList.
                        if (couponBeans == null || couponBeans.isEmpty()) {
                            mView.showEmptyState();
                        } else {
                            mView.showContentState();
                        }
                        mView.showCouponList(couponBeans);
                    }
                });
    }
}
