/*
 * Drives the cart screen: it fetches the user's cart grouped by store, pushes a list of selected
 * cart ids to the server, and settles chosen items to open the confirm-order page with the result.
 * Every request uses the current user id from Data, and settling always tags its source as
 * BUY_FROM_CART.
 */
package com.fenrora.lifetime.mall.presenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ShopCartItem;
import com.fenrora.lifetime.mall.contract.MallShopCatContract;

import java.util.List;

/**
 * 购物车：取购物车、把勾选状态存到服务器、结算所选商品后去确认订单页。
 */
public class MallShopCatPresenter extends BasePresenterImpl<MallShopCatContract.MallShopCatView>
        implements MallShopCatContract.MallShopCatPresenter {

    /**
     * 从购物车结算时的来源（商品详情“立即购买”为 10，订单“再次购买”为 30）。
     */
    public static final String BUY_FROM_CART = "20";

    @Override
    public void getShopCartList() {
        MallApi.instance().getShopCartList(Data.getUserId()).subscribe(new SimpleSubscriber<List<ShopCartItem>>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(List<ShopCartItem> shopCartItems) {
                if (mView == null) {
                    return;
                }
                // The refresh ends before the state switch, and the list is always handed to
                // showCartList, even when it is null or empty.
                mView.refreshCompleted();
                if (shopCartItems == null || shopCartItems.isEmpty()) {
                    mView.showEmptyState();
                } else {
                    mView.showContentState();
                }
                mView.showCartList(shopCartItems);
            }
        });
    }

    @Override
    public void toSettle(List<SettleItemBean> items) {
        // Null or empty input stops here with a warning toast, and no request is sent.
        if (items == null || items.isEmpty()) {
            ToastUtils.showWarningToast("请选择要结算的商品");
            return;
        }
        MallApi.instance().userSettle(Data.getUserId(), BUY_FROM_CART, items)
                .subscribe(new SimpleSubscriber<SettleBean>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        // A settle failure only shows the server's message; the cart screen is
                        // left unchanged.
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(SettleBean settleBean) {
                        // The settle result goes to the confirm-order route under the key Cart,
                        // with need_login set to true.
                        ARouter.getInstance().build("/mall/settle")
                                .withParcelable("Cart", settleBean)
                                .withBoolean("need_login", true).navigation();
                    }
                });
    }

    @Override
    public void setChooseIds(List<String> ids) {
        // A successful reply carries nothing that is used; only a failure is shown, and the local
        // selection stays as it was.
        MallApi.instance().setShopCartChoose(Data.getUserId(), ids).subscribe(new SimpleSubscriber<String>() {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(String s) {
            }
        });
    }
}
