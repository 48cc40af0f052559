/*
 * Lists coupons in a bottom sheet and lets the user claim each one. On every call, setUiBeforShow
 * binds the header count and builds a fresh adapter over mCouponBeens. Each row shows either a
 * disabled claimed label or a claim button that calls MallApi.receiveCoupon for the current user.
 * A successful claim sets the bean's get flag, so a later rebind shows the coupon as claimed
 * without another request. The window is capped at three quarters of the screen height. Both
 * footer controls dismiss the dialog, and the "more" one first opens the coupon center route.
 */
package com.fenrora.lifetime.mall.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.api.MallApi;
import com.fenrora.lifetime.mall.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class CouponGetDialog extends BottomBaseDialog<CouponGetDialog> implements View.OnClickListener {

    private View mView;
    private RecyclerView mRecyclerView;
    private TextView mCouponCanGet;
    private CommonRecyclerAdp<CouponBean> mAdapter;
    /**
     * Coupons shown in the list. The list constructor keeps the caller's list itself, so claim
     * flags set here are seen by the caller. It must be non-null, because its size is read during
     * setup.
     */
    private List<CouponBean> mCouponBeens;

    /**
     * Three quarters of the screen height; a 1920 px screen gives 1440.
     */
    private int mHeight;
    private WindowManager mWm;
    private DisplayMetrics mMetrics;

    public CouponGetDialog(Context context, View animateView) {
        super(context, animateView);
        mHeight = ScreenUtils.getScreenHeight() * 3 / 4;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        mCouponBeens = new ArrayList<>();
    }

    public CouponGetDialog(Context context) {
        super(context);
        mHeight = ScreenUtils.getScreenHeight() * 3 / 4;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        mCouponBeens = new ArrayList<>();
    }


    public CouponGetDialog(Context context, List<CouponBean> CouponBeens) {
        super(context);
        mHeight = ScreenUtils.getScreenHeight() * 3 / 4;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        mCouponBeens = CouponBeens;
    }

    @Override
    public View onCreateView() {
        //加载布局文件
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);

        mView = View.inflate(mContext, R.layout.mall_detail_getcoupon_dialog, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {

        // Views are looked up and the adapter is replaced on each call, so rebinding after claims
        // redraws every row from the beans.
        if (mView != null) {
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_buyDialog_tagRecycler);
            mCouponCanGet = (TextView) mView.findViewById(R.id.coupon_canGet);
            mView.findViewById(R.id.coupon_more).setOnClickListener(this);
            mView.findViewById(R.id.dialog_complete).setOnClickListener(this);
            mCouponCanGet.setText(mCouponBeens.size() + " 张优惠券可领取");
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mAdapter = new CommonRecyclerAdp<CouponBean>(mContext, mCouponBeens, R.layout.mall_coupon_recycler_item) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final CouponBean item, final int Postion) {
                    final TextView textView = helper.getTextView(R.id.coupon_state_text);
                    // Claimed rows are disabled and get no click listener.
                    if (item.isGet()) {
                        textView.setEnabled(false);
                        textView.setText("已领取");
                    } else {
                        textView.setEnabled(true);
                        textView.setText("立即领取");
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Postion is captured when the row is bound, and onNext uses it to
                                // mark that same bean. On error only the server message is
                                // toasted, and the button stays enabled for another try.
                                MallApi.instance().receiveCoupon(Data.getUserId(), item.getCouponId())
                                        .subscribe(new SimpleSubscriber<String>(mContext, true, true) {
                                            @Override
                                            protected void onError(ApiException ex) {
                                                ToastUtils.showErrorToast(ex.getMsg());
                                            }

                                            @Override
                                            public void onNext(String data) {
                                                // Updating the bean keeps the claimed state when the
                                                // row is rebound. The text view is also changed
                                                // directly, so the change shows at once.
                                                mCouponBeens.get(Postion).setGet(true);
                                                textView.setEnabled(false);
                                                textView.setText("已领取");
                                                ToastUtils.showSuccessToast("领取成功");
                                            }
                                        });
                            }
                        });
                    }
                    helper.setText(R.id.limit, item.getUseMsg());
                    helper.setText(R.id.title_name, item.getCouponName());
                    helper.setText(R.id.use_condition, item.getUseConditionMsg());
                    // Uses the explicit expiry time, and falls back to the use-date message when
                    // it is empty.
                    if (TextUtils.isEmpty(item.getExpireTime())) {
                        helper.setText(R.id.last_time, "有效期：" + item.getUseDateMsg());
                    } else {
                        helper.setText(R.id.last_time, "有效期：" + item.getExpireTime());
                    }
                    // Without a face unit, the amount uses the smaller size (45 px converted to
                    // sp) instead of 80 px.
                    if (TextUtils.isEmpty(item.getFaceUnit())) {
                        helper.setText(R.id.offer_unit, "");
                        helper.getTextView(R.id.coupon_money_number).setTextSize(SizeUtils.px2sp(45));
                    } else {
                        helper.setText(R.id.offer_unit, item.getFaceUnit());
                        helper.getTextView(R.id.coupon_money_number).setTextSize(SizeUtils.px2sp(80));
                    }
                    helper.setText(R.id.coupon_money_number, item.getFaceValue());
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            ChangeHeight();
        }
    }

    /**
     * Only ever shrinks the window. A display taller than mHeight caps the window at mHeight;
     * otherwise the window layout is left unchanged.
     */
    private void ChangeHeight() {
        mWm.getDefaultDisplay().getMetrics(mMetrics);
        if (mMetrics.heightPixels > mHeight) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    mHeight);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on both coupon_more and dialog_complete land here. Only coupon_more navigates
        // before the shared dismiss.
        if (v.getId() == R.id.coupon_more) {
            ARouter.getInstance().build("/mall/MallTicketCenterActivity").navigation();
        }
        dismiss();
    }
}
