/*
 * Submits orders from the settle screen and fetches delivery fees. toPay copies the settle data,
 * store by store, into a ComitOrderBean, sends it, and then routes to either the payment page or
 * the payment result page, depending on whether the server says payment is needed. getTransportFee
 * passes the fee list straight to the view and ignores errors.
 */
package com.fenrora.lifetime.mall.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.AddOrder;
import com.fenrora.lifetime.commonutils.bean.SettleBean;
import com.fenrora.lifetime.commonutils.bean.ShopCatRefresh;
import com.fenrora.lifetime.commonutils.bean.TransportBean;
import com.fenrora.lifetime.commonutils.bean.TransportFreeBean;
import com.fenrora.lifetime.commonutils.mvp.BasePresenterImpl;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.ComitOrderBean;
import com.fenrora.lifetime.mall.contract.MallSettleContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MallSettlePresenter extends BasePresenterImpl<MallSettleContract.MallSettleView> implements MallSettleContract.MallSettlePresenter {
    @Override
    public void toPay(double productPayMoney, int integral, double integralMoney, String geoDistrictId, String invoiceTitle, String sourceFrom, String buyFrom, List<SettleBean.StoreListBean> shopCatDate) {
        ComitOrderBean comitOrderBean = new ComitOrderBean();
        comitOrderBean.setPayAmount(productPayMoney);
        comitOrderBean.setIntegral(integral);
        comitOrderBean.setIntegralMoney(integralMoney);
        // The geoDistrictId argument is sent as the user address id.
        comitOrderBean.setUserAddressId(geoDistrictId);
        comitOrderBean.setInvoiceTitle(invoiceTitle);
        comitOrderBean.setSourceFrom(sourceFrom);
        comitOrderBean.setBuyFrom(buyFrom);

        List<ComitOrderBean.StoreListBean> storeList = new ArrayList<>();
        ComitOrderBean.StoreListBean storeListBean;
        ComitOrderBean.StoreListBean.ProductListBean bean1;
        for (SettleBean.StoreListBean bean : shopCatDate) {
            storeListBean = new ComitOrderBean.StoreListBean();
            storeListBean.setStoreId(bean.getStoreId());
            storeListBean.setProductAmount(bean.getProductAmount());
            // Each store's order amount is its price after coupons plus delivery: 95.5 after the
            // coupon plus a 10 fee gives 105.5.
            storeListBean.setOrderAmount(bean.getCouponPayMoney() + bean.getExpressFee());
            storeListBean.setIsLogistics(bean.getIsLogistics());
            storeListBean.setExpressFee(bean.getExpressFee());
            storeListBean.setBuyerMsg(bean.getBuyerMsg());

            List<ComitOrderBean.StoreListBean.ProductListBean> beanList = new ArrayList<>();
            for (SettleBean.StoreListBean.ProductListBean listBean : bean.getProductList()) {
                // Gift items are left out of the submitted product list.
                if (!listBean.isGift()) {
                    bean1 = new ComitOrderBean.StoreListBean.ProductListBean();
                    bean1.setProductNum(listBean.getProductNum());
                    bean1.setSkuId(listBean.getSkuId());
                    beanList.add(bean1);
                }
            }

            storeListBean.setProductList(beanList);

            // A coupon reference is attached only when the store has a coupon with a non-empty id.
            if (bean.getCouponMsg() != null && !TextUtils.isEmpty(bean.getCouponMsg().getUserCouponId())) {
                storeListBean.setUserCouponRefId(bean.getCouponMsg().getUserCouponId());
            }
            storeList.add(storeListBean);
        }

        comitOrderBean.setStoreList(storeList);

        MallApi.instance().addOrder(Data.getUserId(), comitOrderBean)
                .subscribe(new SimpleSubscriber<AddOrder>(mView.getContext(), true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());

                    }

                    @Override
                    public void onNext(AddOrder addOrder) {

                        // Tells listeners to reload the shopping cart, since the ordered items
                        // have left it.
                        EventBus.getDefault().post(new ShopCatRefresh());


                        // "N" means nothing is left to pay, so the lookup ids are copied into
                        // orderIds and the success page opens directly. Any other value, including
                        // null, goes to the payment page.
                        if ("N".equals(addOrder.getNeedPay())) {
                            addOrder.setOrderIds(addOrder.getOrderLookIds());
                            ARouter.getInstance()
                                    .build("/mall/payment/result")
                                    .withParcelable("orderIds", addOrder)
                                    .withBoolean("isSuccessful", true)
                                    .navigation();
                        } else {
                            ARouter.getInstance()
                                    .build("/mall/payment")
                                    .withParcelable("OrderInfo", addOrder)
                                    .navigation();
                        }

                        // The settle screen closes on both branches, once the next page has been
                        // requested.
                        mView.closeActivity();
                    }
                });
    }


    @Override
    public void getTransportFee(List<TransportFreeBean> bean, String addressId) {
        // Errors are ignored, so the view keeps its previous fees when the request fails.
        MallApi.instance().transportFree(bean, addressId, Data.getUserId())
                .subscribe(new SimpleSubscriber<List<TransportBean>>() {
                    @Override
                    protected void onError(ApiException ex) {

                    }

                    @Override
                    public void onNext(List<TransportBean> transportBeans) {
                        if (mView != null) {
                            mView.notifyTransportFee(transportBeans);
                        }
                    }
                });
    }
}
