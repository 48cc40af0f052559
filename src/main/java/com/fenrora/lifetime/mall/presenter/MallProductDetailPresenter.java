/*
 * Backs the product detail screen: it loads a product, tracks its favourite state and cart count,
 * and routes the user to the cart, the shop, checkout or a chat with the seller. getProductDetail
 * must succeed first, because it fills mProductBean and mStoreId, which goShopPage, collectShop
 * and the chat path read. The cart count lives in mCartNum and is also written to shared storage,
 * so other screens can read it. Chat first checks app login, then instant-messaging login through
 * ImLogin, and opens the session only after both succeed.
 */
package com.fenrora.lifetime.mall.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.config.preference.Preferences;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.SettleItemBean;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.commonutils.view.LoadingDialog;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ShopCartNumBean;
import com.fenrora.lifetime.mall.contract.MallProductDetailContract;

import java.util.ArrayList;
import java.util.List;

public class MallProductDetailPresenter extends BasePresenterImpl<MallProductDetailContract.MallProductDetailView> implements MallProductDetailContract.MallProductDetailPresenter {

    /**
     * Store of the loaded product, set in getProductDetail and passed to the shop page.
     */
    private String mStoreId;
    /**
     * Current favourite state, read from the product's "Y"/other flag on load and flipped after
     * each successful collect request.
     */
    private boolean isCollect;
    /**
     * The last product that loaded with at least one SKU; it stays null until then, and goShopPage
     * dereferences it without a check.
     */
    private ProductBean mProductBean;
    /**
     * Local copy of the cart item count, refreshed from the server or from cached data before an
     * add.
     */
    private int mCartNum;

    @Override
    public void goShopCatPage() {

        ARouter.getInstance().build("/mall/ShopCat").withBoolean("need_login", true).navigation();
    }

    @Override
    public void nowPay(String skuId, int number) {
        // Buy-now settles a one-item list made of the chosen SKU and quantity; the result goes
        // straight to the settle page as a parcelable.
        List<SettleItemBean> itemBeen = new ArrayList<>();
        itemBeen.add(new SettleItemBean(skuId, number));
        MallApi.instance().userSettle(Data.getUserId(), "10", itemBeen)
                .subscribe(new SimpleSubscriber<SettleBean>(mView.getContext(), true, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(SettleBean settleBean) {
                        ARouter.getInstance().build("/mall/settle")
                                .withParcelable("Cart", settleBean)
                                .withBoolean("need_login", true).navigation();
                    }
                });

    }

    @Override
    public void goShopPage() {
        // Reads the seller's IM account id, which is also passed to the shop page as accountId.
        Log.i("tags", mProductBean.getWyImAccid()+"====mProductBean.getWyImAccid()========");
        ARouter.getInstance().build("/mall/shop")
                .withString("storeId", mStoreId)
                .withString("accountId", mProductBean.getWyImAccid())
                .navigation();
    }


    @Override
    public void addShopCat(final int productCount, String SkuId) {
        // The count is read from cached data before the request, so a success adds to that value:
        // a cached 3 plus productCount 2 gives 5, which is saved back and shown.
        mCartNum = Data.getShopCartNum();
        MallApi.instance().addCart(Data.getUserId(), SkuId, productCount, "1")
                .subscribe(new SimpleSubscriber<String>(mView.getContext(), true, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }


                    @Override
                    public void onNext(String response) {

                        ToastUtils.showSuccessToast("已添加到购物车");

                        mCartNum += productCount;
                        Data.setShopCartNum(mCartNum);
                        if (mView != null) {
                            mView.setShopCatCount(mCartNum);
                        }
                    }
                });
    }


    @Override
    public void collectShop(boolean state) {
        // With state true the request runs only while the product is already a favourite; with
        // state false it always runs. The current isCollect is sent, so the server can tell add
        // from remove.
        if (mProductBean != null && (state ? isCollect : true)) {
            MallApi.instance().addCollect(Data.getUserId(), "2", mProductBean.getSpuId(), isCollect)
                    .subscribe(new SimpleSubscriber<String>(mView.getContext(), true, true) {
                        @Override
                        protected void onError(ApiException ex) {
                            ToastUtils.showShortToast(ex.getMsg());

                        }

                        @Override
                        public void onNext(String response) {
                            if (mView != null) {

                                // Flips the flag only after the server accepts, then shows the new
                                // value.
                                mView.setCollect(isCollect = !isCollect);
                            }
                        }

                    });
        }
    }

    @Override
    public void getProductDetail(String spuId) {
        // A guest is sent as an empty user id, so the detail can still load without login.
        MallApi.instance().getProductDetail(Data.getUser() == null ? "" : Data.getUser().getUserInfo().getUserId(), spuId).subscribe(new SimpleSubscriber<ProductBean>() {
            @Override
            protected void onError(ApiException ex) {
                handleError(ex);
            }

            @Override
            public void onNext(ProductBean productBean) {
                if (mView != null) {
                    // A product with no SKUs can't be bought, so it is treated like a failed load
                    // and the fields keep their old values.
                    if (productBean == null || productBean.getSkuList() == null || productBean.getSkuList().size() <= 0) {

                        mView.showErrorState();
                        return;
                    }
                    mStoreId = productBean.getStoreId();
                    // Only the exact string "Y" counts as a favourite; null or any other value
                    // means false.
                    isCollect = "Y".equals(productBean.getIsFavorite()) ? true : false;
                    mProductBean = productBean;

                    mView.showContentState();
                    mView.setProductDetail(productBean);
                }
            }
        });
    }

    @Override
    public void getShorCartNum() {

        // Errors are ignored here, so the badge keeps its last value when the request fails.
        MallApi.instance().getShopCartNum(Data.getUserId()).subscribe(new SimpleSubscriber<ShopCartNumBean>() {
            @Override
            protected void onError(ApiException ex) {


            }

            @Override
            public void onNext(ShopCartNumBean shopCartNumBean) {
                if (mView != null) {
                    mCartNum = shopCartNumBean.getNum();
                    mView.setShopCatCount(mCartNum);
                    // Persists the server count under "shopCartNum" so later adds start from it.
                    Utils.getSpUtils().put("shopCartNum", shopCartNumBean.getNum());
                }
            }
        });
    }


    @Override
    public void startP2PSeesion() {
        // App login comes first; without it the user is sent to the login page and no chat opens.
        if (!Data.isLogin() && mView != null) {
            ARouter.getInstance().build("/mine/login").navigation();
        } else {
            String imAccid = IMCache.getAccount();
            // A cached IM account means the IM session is already live, so the chat opens at once
            // with the product attached.
            if (!TextUtils.isEmpty(imAccid)) {
                if (mProductBean != null) {
                    NimUIKit.startP2PSession(mView.getContext(), mProductBean.getWyImAccid(), mProductBean);
                }
            } else {
                //登录Im
                User user = UserManager.getInstance(mView.getContext()).getUser();
                ImLogin(user);
            }
        }
    }


    /**
     * Logs into IM with the user's stored account and token, caches them in IMCache and
     * Preferences on success, then opens the chat with the seller. A null user or an empty IM
     * account shows an error toast instead, and failures only dismiss the loading dialog and log.
     */
    private void ImLogin(final User user) {
        if (user == null) {
            ToastUtils.showErrorToast("系统异常");
            return;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(mView.getContext());

        loadingDialog.show();
        if (!TextUtils.isEmpty(user.getWyImAccid())) {
            LoginInfo info = new LoginInfo(user.getWyImAccid(), user.getWyImToken());
            NimUIKit.login(info, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo liginInfo) {
                    LogUtils.e("Im登录成功：" + liginInfo.getAccount());
                    IMCache.setAccount(user.getWyImAccid());
                    Preferences.saveUserAccount(user.getWyImAccid());
                    Preferences.saveUserToken(user.getWyImToken());
                    loadingDialog.dismiss();
                    if (mProductBean != null) {
                        NimUIKit.startP2PSession(mView.getContext(), mProductBean.getWyImAccid(), mProductBean);
                    }
                }

                @Override
                public void onFailed(int code) {
                    loadingDialog.dismiss();
                    LogUtils.e(code + "Im登录异常");
                }

                @Override
                public void onException(Throwable exception) {
                    loadingDialog.dismiss();
                    LogUtils.e("Im登录异常");
                    exception.printStackTrace();
                }
            });
        } else {
            loadingDialog.dismiss();
            ToastUtils.showErrorToast("系统异常");
        }
    }
}
