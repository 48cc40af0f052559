/*
 * Drives the product page's SKU picker, share sheet and coupon dialog. SetDefaultChooseSkuBean
 * caches the SKU list, and SetCHooseSkuBean then looks up SKUs in it, so the default call must
 * come first. Share and coupon results arrive from the API and open dialogs that are kept in
 * fields.
 */
package com.fenrora.lifetime.mall.presenter;

import android.text.TextUtils;

import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.bean.ShareBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.webview.ShareBottomDialog;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.CouponBean;
import com.fenrora.lifetime.mall.contract.MallProductDetailPage1Contract;
import com.fenrora.lifetime.mall.dialog.CouponGetDialog;

import java.util.List;

public class MallProductPage1Presenter extends BasePresenterImpl<MallProductDetailPage1Contract.IMallPage1View> implements MallProductDetailPage1Contract.IMallPage1Presenter {
    private CouponGetDialog mCouponGetDialog;
    private ShareBottomDialog mShareBottomDialog;

    @Override
    public void SetDefaultChooseSkuBean(List<ProductBean.SkuListBean> skuListBeen) {

        // An empty or null list leaves the cached list and the view as they were.
        if (skuListBeen == null || skuListBeen.isEmpty()) {
            return;
        }
        mSkuListBeen = skuListBeen;

        ProductBean.SkuListBean mSkuListBean = null;
        for (ProductBean.SkuListBean skuListBean : skuListBeen) {
            // Picks the first SKU with stock; for stocks [0, 5, 2] it picks the second. If every
            // SKU is out of stock, the first one is shown anyway.
            if (skuListBean.getProductStorage() > 0) {
                mSkuListBean = skuListBean;
                break;
            }
        }
        if (mSkuListBean == null) {
            mSkuListBean = skuListBeen.get(0);
        }

        if (mView != null) {
            mView.setProductPage(mSkuListBean);
        }
    }

    @Override
    public void SetCHooseSkuBean(String SkuIds) {

        ProductBean.SkuListBean mSkuListBean = null;
        // Matches the joined spec value ids exactly against each SKU's specValueIds. With no match
        // the view receives null.
        for (ProductBean.SkuListBean skuListBean : mSkuListBeen) {
            if (SkuIds.equals(skuListBean.getSpecValueIds())) {
                mSkuListBean = skuListBean;
                break;
            }
        }
        if (mView != null) {
            mView.setProductPage(mSkuListBean);
        }

    }

    /**
     * SKU list cached by SetDefaultChooseSkuBean; null until that call gets a non-empty list.
     */
    private List<ProductBean.SkuListBean> mSkuListBeen;

    @Override
    public void getShare(String skuId) {
        MallApi.instance().shareProduct(Data.getUserId(), skuId).subscribe(new SimpleSubscriber<ShareBean>(mView.getContext(), true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showShortToast(ex.getMsg());
            }

            @Override
            public void onNext(ShareBean shareBean) {
                // The dialog opens only for a non-empty URL while the view is attached; every
                // other case falls through to the error toast.
                if (shareBean != null && !TextUtils.isEmpty(shareBean.getUrl())) {
                    if (mView != null) {
                        mShareBottomDialog = new ShareBottomDialog(mView.getContext(), shareBean);
                        mShareBottomDialog.show();
                        return;
                    }
                }
                ToastUtils.showShortToast("分享数据有误");
            }
        });
    }

    @Override
    public void getCoupon(String spuId) {
        MallApi.instance().getCanUseCouponList(Data.getUserId(), spuId).subscribe(new SimpleSubscriber<List<CouponBean>>(mView.getContext(), true, true) {
            @Override
            protected void onError(ApiException ex) {
                ToastUtils.showErrorToast(ex.getMsg());
            }

            @Override
            public void onNext(List<CouponBean> couponBeans) {
                // A null list opens no dialog; an empty list still opens one.
                if (couponBeans != null) {
                    if (mView != null) {
                        mCouponGetDialog = new CouponGetDialog(mView.getContext(), couponBeans);
                        mCouponGetDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Builds every combination of spec value ids across the groups, joined with commas, one string
     * per combination into result, starting from layer 0 and an empty builder. Groups [a,b] and
     * [c] give "a,c" and "b,c". An empty group adds nothing to the prefix.
     */
    private void recursive(List<ProductBean.SpecGroupListBean> dimValue, List<String> result, int layer, StringBuilder curList) {
        // 非最底层List
        if (layer < dimValue.size() - 1) {
            if (dimValue.get(layer).getList().size() == 0) {
                recursive(dimValue, result, layer + 1, curList);
            } else {
                for (int i = 0; i < dimValue.get(layer).getList().size(); i++) {
                    // Each branch copies the prefix so sibling choices don't share one builder.
                    StringBuilder list = new StringBuilder(curList);
                    list.append(dimValue.get(layer).getList().get(i).getSpecValueId()).append(",");
                    recursive(dimValue, result, layer + 1, list);
                }
            }
        }
        // 最底层List
        else if (layer == dimValue.size() - 1) {
            if (dimValue.get(layer).getList().size() == 0) {
                // With an empty last group, the prefix's trailing comma is removed before it is
                // stored.
                result.add(curList.deleteCharAt(curList.length() - 1).toString());
            } else {
                for (int i = 0; i < dimValue.get(layer).getList().size(); i++) {
                    StringBuilder list = new StringBuilder(curList);
                    list.append(dimValue.get(layer).getList().get(i).getSpecValueId());
                    result.add(list.toString());
                }
            }
        }
    }
}
