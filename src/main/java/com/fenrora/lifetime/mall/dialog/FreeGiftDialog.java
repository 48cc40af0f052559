/*
 * Shows the gift items attached to a full-reduction offer in a bottom sheet. The bean passed to
 * the constructor supplies the title and the gift list. setUiBeforShow binds them into a vertical
 * list with dividers, where each row shows image, quantity, price and name. Tapping a row opens
 * the product detail route with that gift's spu id. The window is capped at three quarters of the
 * screen height, and the complete button dismisses it.
 */
package com.fenrora.lifetime.mall.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.FullreductionBean;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.view.RecycleViewDivider;
import com.fenrora.lifetime.mall.R;

public class FreeGiftDialog extends BottomBaseDialog<FreeGiftDialog> implements View.OnClickListener {

    private View mView;
    private TextView mDialogName;
    private RecyclerView mRecyclerView;
    private CommonRecyclerAdp<FullreductionBean.GiftListBean> mAdapter;
    /**
     * Offer whose gift name and gift list are shown. Only the bean constructor sets it, together
     * with the mHeight, mWm and mMetrics that setUiBeforShow and ChangeHeight read.
     */
    private FullreductionBean mFullreductionBean;

    private int mHeight;
    private WindowManager mWm;
    private DisplayMetrics mMetrics;

    public FreeGiftDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public FreeGiftDialog(Context context) {
        super(context);
    }

    public FreeGiftDialog(Context context, FullreductionBean fullreductionBean) {
        super(context);
        mHeight = ScreenUtils.getScreenHeight() * 3 / 4;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        mFullreductionBean = fullreductionBean;
    }

    @Override
    public View onCreateView() {
        //加载布局文件
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);

        mView = View.inflate(mContext, R.layout.mall_detail_freegift_dialog, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {

        // Runs in full on every call: views are looked up again and the adapter is rebuilt from
        // mFullreductionBean.
        if (mView != null) {
            mRecyclerView = (RecyclerView) mView.findViewById(R.id.dialog_rv);
            mDialogName = (TextView) mView.findViewById(R.id.dialog_name);
            mView.findViewById(R.id.dialog_complete).setOnClickListener(this);

            mDialogName.setText(mFullreductionBean.getGiftName());
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            // Adds a 1 px divider in #DEDEDE between the gift rows.
            RecycleViewDivider divider=new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL,1, Color.parseColor("#DEDEDE"));
            mRecyclerView.addItemDecoration(divider);
            mAdapter = new CommonRecyclerAdp<FullreductionBean.GiftListBean>(mContext, mFullreductionBean.getGiftList(), R.layout.mall_freegift_product_item) {
                @Override
                protected void convert(final BaseAdapterHelper helper, final FullreductionBean.GiftListBean item, final int Postion) {
                    helper.setImageByUrl(R.id.item_productImg, item.getImageUrl());
                    // Shows the quantity as, for example, "X 2". The price goes through
                    // MoneyUtils.getMoney before the ¥ sign is added.
                    helper.setText(R.id.item_numberButton,"X "+item.getQuantity());
                    helper.setText(R.id.item_producPrice, String.format("¥%s", MoneyUtils.getMoney(item.getPrice())));
                    helper.setText(R.id.item_productName,item.getName());
                }
            };
            mRecyclerView.setAdapter(mAdapter);
            // Clicks on a row's item_content run the base handler first, then open product detail
            // with the gift's spu id under the "spuid" key.
            mAdapter.setOnInViewClickListener(R.id.item_content, new BaseQuickAdp.onInternalClickListenerImpl<FullreductionBean.GiftListBean>() {
                @Override
                public void OnClickListener(View parentV, View v, Integer position, FullreductionBean.GiftListBean values) {
                    super.OnClickListener(parentV, v, position, values);
                    ARouter.getInstance().build("/mall/productDetail")
                            .withString("spuid",values.getSpuId())
                            .navigation();
                }
            });

            ChangeHeight();
        }
    }

    /**
     * A display taller than mHeight caps the window at mHeight, e.g. 1440 on a 1920 px screen.
     * Otherwise the window layout is left unchanged.
     */
    private void ChangeHeight() {
        mWm.getDefaultDisplay().getMetrics(mMetrics);
        if (mMetrics.heightPixels > mHeight) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    mHeight);
        }
    }

    /**
     * dialog_complete is the only view registered with this listener, so every click here
     * dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
