/*
 * Drives the second action button of a service order, choosing its action from the order-state
 * string. In STAY_PAY and STAY_CONFIRM it cancels the order. NOT_VERIFY offers a call to the
 * merchant, and TRAN_SUCCESS or TRAN_CANCEL opens an HTML5 product page to buy again. Cancelling
 * is a chain: getReason fetches the reasons into the list field, CancelOrderM shows a picker over
 * them, and the chosen reason's id goes to CancelOrder. Once the server accepts the cancel, it
 * posts a ServerOrderStateChangeEvent and finishes the detail activity. The picker callback reads
 * the list field, so it depends on getReason having filled it first.
 */
package com.fenrora.lifetime.mine.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.OptionsPickerView;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.IntentUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.activity.MineServerOrderDetailActivity;
import com.fenrora.lifetime.mine.api.MineApi;
import com.fenrora.lifetime.mine.bean.CancelReason;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineServerOderButton2OnclickListener implements View.OnClickListener {
    /**
     * Must be an Activity when the call branch runs, because CallPhone casts it for RxPermissions.
     */
    private Context mContext;
    private String mOrderState;
    private NormalDialog mNormalDialog;
    private String mOrderId;
    private boolean mIsReser;
    /**
     * productId is appended to the HTML5 page URL and also sent as the "id" extra; productType
     * chooses between the coupon page and the goods preview page.
     */
    private String productId, productType;
    private String mPhone;

    public MineServerOderButton2OnclickListener(
            Context context,
            String orderState,
            String orderId,
            String phone,
            String productId,
            boolean isReser,
            String productType
    ) {
        this.mContext = context;
        this.mOrderState = orderState;
        this.mOrderId = orderId;
        this.mPhone = phone;
        this.productId = productId;
        this.mIsReser = isReser;
        this.productType = productType;
    }

    @Override
    public void onClick(View v) {
        // Both unpaid and unconfirmed orders go through the same cancel-with-reason flow.
        if ("STAY_PAY".equals(mOrderState)) {
//            取消订单
            getReason();
        } else if ("STAY_CONFIRM".equals(mOrderState)) {
//            取消订单
            getReason();
        } else if ("NOT_VERIFY".equals(mOrderState)) {
//            联系商家
            mNormalDialog = new NormalDialog(mContext);
            mNormalDialog.isTitleShow(false)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(10)
                    .content("拨打商家电话？")
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#000000"))
                    .dividerColor(Color.parseColor("#D8D8D8"))
                    .btnTextSize(15.5f, 15.5f)
                    .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                    .btnPressColor(Color.parseColor("#903C6DF8"))
                    .widthScale(0.85f)
                    .showAnim(new BounceEnter())
                    .dismissAnim(null)
                    .setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    mNormalDialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    CallPhone(mPhone);
                                    mNormalDialog.dismiss();
                                }
                            });
            mNormalDialog.show();
        } else if ("TRAN_SUCCESS".equals(mOrderState)) {
//            再次购买
            if ("CASH_COUPON".equals(productType)) {
                ARouter.getInstance()
                        .build("/common/html5")
                        .withBoolean("noTitle", true)
                        .withString("url", "https://wap.example/o2o/index.html#/goods/coupondes?userType=ysyapp&id=" + productId)
                        .withString("id", productId)
                        .navigation();
            } else {
                ARouter.getInstance()
                        .build("/common/html5")
                        .withBoolean("noTitle", true)
                        .withString("url", "https://wap.example/o2o/index.html#/goods/goodspreview?userType=ysyapp&id=" + productId)
                        .withString("id", productId)
                        .navigation();
            }
        } else if ("TRAN_CANCEL".equals(mOrderState)) {
//            重新购买
            ARouter.getInstance()
                    .build("/common/html5")
                    .withBoolean("noTitle", true)
                    .withString("url", "https://wap.example/o2o/index.html#/goods/goodspreview?userType=ysyapp&id=" + productId)
                    .withString("id", productId)
                    .navigation();
        }
    }


    /**
     * Asks for CALL_PHONE at runtime; if granted it starts IntentUtils' dial intent for the
     * number, otherwise it shows a warning toast.
     */
    private void CallPhone(String phone) {
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mContext.startActivity(IntentUtils.getDialIntent(phone));
                        } else {
                            ToastUtils.showWarningToast("去设置打开相应权限");
                        }
                    }
                });
    }

    /**
     * Built lazily on the first cancel and reused on later clicks of this listener; only its items
     * are refreshed each time.
     */
    OptionsPickerView mPvOptions;
    /**
     * Shows the cancel-reason picker. It is called only from getReason's onNext, so list already
     * holds the fetched reasons when it runs.
     */
    private void CancelOrderM() {
        if (mPvOptions == null) {
            OptionsPickerView.Builder builder = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    CancelOrder(list.get(options1).getId());
                }
            });
            builder.setCancelColor(mContext.getResources().getColor(R.color.Color9A9A))
                    .setSubmitColor(mContext.getResources().getColor(R.color.colorAccent))
                    .setTitleText("选择取消原因")
                    .setTitleSize(14)
                    .setTitleColor(mContext.getResources().getColor(R.color.Color3C3C))
                    .setTextColorCenter(mContext.getResources().getColor(R.color.Color3C3C))
                    .setContentTextSize(18);
            mPvOptions = new OptionsPickerView(builder);
        }
        // Reloads the items on every show so the reasons from the latest fetch replace those from
        // an earlier one.
        mPvOptions.setPicker(list);
        mPvOptions.show();
    }

    /**
     * Sends the user id, order id and chosen reason id. On success nothing is toasted; the change
     * event is posted and the detail activity is finished. On error the server message is toasted.
     */
    private void CancelOrder(String id) {
        MineApi.instance()
                .otoCancelReason(Data.getUserId(), mOrderId,id)
                .subscribe(new SimpleSubscriber<String>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(String s) {
                        EventBus.getDefault().post(new ServerOrderStateChangeEvent());
                        AppManager.getAppManager().finishActivity(MineServerOrderDetailActivity.class);
                    }
                });
    }

    /**
     * Latest cancel reasons from the server; null until the first successful fetch, and replaced
     * on each one.
     */
    List<CancelReason> list;
    /**
     * Fetches the reasons again on each cancel tap. The picker appears only after a successful
     * fetch; on error a toast shows the message and no picker opens.
     */
    private void getReason() {
        MineApi.instance().otoReasonList()
                .subscribe(new SimpleSubscriber<List<CancelReason>>(mContext, true) {
                    @Override
                    protected void onError(ApiException ex) {
                        ToastUtils.showShortToast(ex.getMsg());
                    }

                    @Override
                    public void onNext(List<CancelReason> refundReasons) {
                        list = refundReasons;
                        CancelOrderM();
                    }
                });
    }

}
