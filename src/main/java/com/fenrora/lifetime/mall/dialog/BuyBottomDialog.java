/*
 * Bottom sheet for picking a product SKU's spec values and a quantity, then buying now or adding
 * to the cart. The caller passes a SKU to refreshDate, which stores it, splits its comma-separated
 * spec value ids into mSplit and redraws. The redraw binds views into a ViewHolder once, then
 * fills the image, name, stock, prices, quantity and button visibility from the current SKU. Tag
 * picks, quantity changes, buy-now and add-to-cart are not applied here; each is posted on the
 * default EventBus for listeners to handle. The window height is capped at three quarters of the
 * height given to the constructor.
 */
package com.fenrora.lifetime.mall.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.StringUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.FlowTagLayout;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallDialogTagAdapter;
import com.fenrora.lifetime.mall.bean.NowBuyEvent;
import com.fenrora.lifetime.mall.bean.ProductNumber;
import com.fenrora.lifetime.mall.bean.SkuIdEvent;
import com.fenrora.lifetime.mall.bean.addShopCatEvent;
import com.fenrora.lifetime.mall.widget.BuyNumberButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BuyBottomDialog extends BottomBaseDialog<BuyBottomDialog> {
    private View mView;
    /**
     * SKU currently on display; null until refreshDate runs, and setUiBeforShow draws nothing
     * while it is null.
     */
    private ProductBean.SkuListBean mSkuListBean;
    private ViewHolder mViewHolder = null;
    private List<ProductBean.SpecGroupListBean> mSpecGroupList;
    private String mProductState;
    private WindowManager mWm;
    private DisplayMetrics mMetrics;
    private int mHeight;
    /**
     * One spec value id per spec group, in group order; each tag row writes its pick into its own
     * index before the joined ids are posted.
     */
    private String[] mSplit ;
    private int mProductNum = 1;//用来存储进入Dialog之前的标签选择后的商品数量

    public BuyBottomDialog(Context context) {
        super(context);
    }

    public BuyBottomDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public BuyBottomDialog(Context context, View animateView, List<ProductBean.SpecGroupListBean> specGroupList, String product, int height) {
        super(context, animateView);
        // Integer math, so a height of 1600 gives 1200 and 1001 gives 750.
        mHeight = height*3/4;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
         // Empty here; ChangeHeight refills it from the display on every redraw.
         mMetrics = new DisplayMetrics();
        mSpecGroupList = specGroupList;
        mProductState = product;
    }

    @Override
    public View onCreateView() {
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        // Kept so setUiBeforShow can find child views and can skip work when called before the
        // view exists.
        mView = View.inflate(mContext, R.layout.mall_detail_buy_dialog, null);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        // refreshDate can run before the dialog has built its view, so both inputs are checked
        // before any drawing.
        if (mSkuListBean == null || mView == null) return;
        // Views and listeners are bound only on the first draw; later calls only refresh content.
        if (mViewHolder == null) {
            mViewHolder = new ViewHolder();
            mViewHolder.mBuyNumberButton = mView.findViewById(R.id.mall_buyDialog_numberButton);
            mViewHolder.mMallBuyDialogProductImg = mView.findViewById(R.id.mall_buyDialog_productImg);
            mViewHolder.mMallBuyDialogStockoutImg = mView.findViewById(R.id.mall_buyDialog_stockoutImg);
            mViewHolder.mMallBuyDialogProductName = mView.findViewById(R.id.mall_buyDialog_productName);
            mViewHolder.mMallBuyDialogProductStrong = mView.findViewById(R.id.mall_buyDialog_productStrong);
            mViewHolder.mMallBuyDialogProductPrice = mView.findViewById(R.id.mall_buyDialog_productPrice);
            mViewHolder.mall_buyDialog_No = mView.findViewById(R.id.mall_buyDialog_No);
            mViewHolder.mall_buyDialog_line2 = mView.findViewById(R.id.mall_buyDialog_line2);
            mViewHolder.mall_buyDialog_buyNow = mView.findViewById(R.id.mall_buyDialog_buyNow);
            mViewHolder.mall_buyDialog_addCat = mView.findViewById(R.id.mall_buyDialog_addCat);
            mViewHolder.mall_buyDialog_productOriginalPrice = mView.findViewById(R.id.mall_buyDialog_productOriginalPrice);
            // Draws the market price with a strike-through line.
            mViewHolder.mall_buyDialog_productOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mViewHolder.mRecyclerView = mView.findViewById(R.id.mall_buyDialog_tagRecycler);
            mViewHolder.mClickView = mView.findViewById(R.id.mall_buyDialog_close);
            mViewHolder.mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            mViewHolder.mall_buyDialog_addCat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Carries the count shown on the button at tap time, not mProductNum.
                    EventBus.getDefault().post(new addShopCatEvent(mViewHolder.mBuyNumberButton.getNumber()));
                }
            });
            mViewHolder.mall_buyDialog_buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new NowBuyEvent(mViewHolder.mBuyNumberButton.getNumber()));
                }
            });
            mViewHolder.mBuyNumberButton.setOnWarnListener(new BuyNumberButton.OnWarnListener() {
                @Override
                public void onWarningForInventory(int inventory) {
                    // Raised by the number button against the stock limit passed to setInventory
                    // below.
                    ToastUtils.showWarningToast("库存不足");
                }

                @Override
                public void onWarningForBuyMax(int buyMax) {

                }
            });

            mViewHolder.mBuyNumberButton.setNumberChangeListener(new BuyNumberButton.OnNUmberChangeListener() {
                @Override
                public void onNumberChange(int num) {
                    // Kept so the next SKU refresh can reuse the chosen count if stock allows.
                    mProductNum = num;
                    EventBus.getDefault().post(new ProductNumber(mViewHolder.mBuyNumberButton.getNumber()));
                }
            });
            // The tag list is built only if the first SKU drawn had spec value ids; otherwise the
            // RecyclerView gets no adapter.
            if (mSplit != null) {
                mViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                mViewHolder.mAdapter = new CommonRecyclerAdp<ProductBean.SpecGroupListBean>(mContext, mSpecGroupList, R.layout.mall_buydialog_recycler_item) {
                    @Override
                    protected void convert(final BaseAdapterHelper helper, final ProductBean.SpecGroupListBean item, int Postion) {
                        helper.setText(R.id.recycler_item_name, item.getSepcName());
                        FlowTagLayout tagLayout = (FlowTagLayout) helper.getView(R.id.recycler_item_tags);
                        // 单选模式
                        tagLayout.setTagCheckedMode(1);
                        MallDialogTagAdapter Adapter = new MallDialogTagAdapter(mContext);
                        tagLayout.setAdapter(Adapter);
                        // Preselects the tag whose id matches the current SKU's spec value at this
                        // row's position, so the SKU's value list must be in the same order as
                        // mSpecGroupList.
                        Adapter.onlyAddAll(item.getList(), mSkuListBean.getSpecValueList().get(helper.getAdapterPosition()).getSpecValueId());
                        tagLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                            @Override
                            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                                // For mSplit ["12","30"] and a pick of id "31" in the second row,
                                // mSplit becomes ["12","31"] before being joined and posted.
                                mSplit[helper.getAdapterPosition()] = item.getList().get(selectedList.get(0)).getSpecValueId();
                                String s = StringUtils.stringArrayToString(mSplit);
                                EventBus.getDefault().post(new SkuIdEvent(s));
                            }
                        });
                    }
                };
                mViewHolder.mRecyclerView.setAdapter(mViewHolder.mAdapter);
            }
        }

        // Falls back to the small goods placeholder while loading or on failure.
        GlideUtil.getInstance().loadUrl(mViewHolder.mMallBuyDialogProductImg, mSkuListBean.getProductImage(), R.mipmap.placeholder_img_goods_small);
        mViewHolder.mMallBuyDialogProductName.setText(mSkuListBean.getProductName());
        mViewHolder.mMallBuyDialogProductStrong.setText("库存:"+mSkuListBean.getProductStorage());
        mViewHolder.mMallBuyDialogProductPrice.setText(String.format("¥%s", mSkuListBean.getProductPrice()));
        mViewHolder.mall_buyDialog_productOriginalPrice.setText(String.format("¥%s", mSkuListBean.getProductMarketPrice()));
        // Gives the number button the stock count it checks increases against.
        mViewHolder.mBuyNumberButton.setInventory(mSkuListBean.getProductStorage());
        if (mSkuListBean.getProductStorage() > 0) {
            // 用之前的数量与当前库存中较小者显示，并发送数量变化事件
            int min = Math.min(mSkuListBean.getProductStorage(), mProductNum);
            mViewHolder.mBuyNumberButton.setCurrentNumber(min);
            EventBus.getDefault().post(new ProductNumber(min));
        } else {
            // No stock: the count drops to 0 and no ProductNumber event is posted.
            mViewHolder.mBuyNumberButton.setCurrentNumber(0);
        }
        //最上面那条线
        if (mSpecGroupList != null && !mSpecGroupList.isEmpty()) {
            // The divider shows only when there are spec groups to list.
            mViewHolder.mall_buyDialog_line2.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mall_buyDialog_line2.setVisibility(View.INVISIBLE);
        }
        // State "0" is checked first, so the off-shelf look wins even when stock is positive.
        if ("0".equals(mProductState)) {
            mViewHolder.mall_buyDialog_No.setVisibility(View.VISIBLE);
            mViewHolder.mall_buyDialog_buyNow.setVisibility(View.GONE);
            mViewHolder.mall_buyDialog_addCat.setVisibility(View.GONE);
            mViewHolder.mMallBuyDialogStockoutImg.setVisibility(View.VISIBLE);
            mViewHolder.mall_buyDialog_No.setText("已下架");
            mViewHolder.mMallBuyDialogStockoutImg.setImageResource(R.mipmap.soldout_icon);
        } else if (mSkuListBean.getProductStorage() > 0) {
            mViewHolder.mall_buyDialog_No.setVisibility(View.GONE);
            mViewHolder.mall_buyDialog_buyNow.setVisibility(View.VISIBLE);
            mViewHolder.mall_buyDialog_addCat.setVisibility(View.VISIBLE);
            mViewHolder.mMallBuyDialogStockoutImg.setVisibility(View.GONE);
        } else {
            mViewHolder.mall_buyDialog_No.setVisibility(View.VISIBLE);
            mViewHolder.mall_buyDialog_buyNow.setVisibility(View.GONE);
            mViewHolder.mall_buyDialog_addCat.setVisibility(View.GONE);
            mViewHolder.mMallBuyDialogStockoutImg.setVisibility(View.VISIBLE);
        }
        if (mSplit != null){
            // Rebinds every row so each preselected tag follows the newly drawn SKU.
            mViewHolder.mAdapter.notifyDataSetChanged();
        }

        // Runs last so the size is set after the content for this SKU is in place.
        ChangeHeight();
    }
    private void ChangeHeight() {
        // Reads the current display size each time, so a rotation is picked up on the next redraw.
        mWm.getDefaultDisplay().getMetrics(mMetrics);
        // With mHeight 1200, a 1100-pixel screen gets a content-sized window; a 1920-pixel screen
        // gets a fixed height of 1200.
        if (mMetrics.heightPixels<mHeight){
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,mHeight);
        }
    }

    /**
     * Holds view references found once in setUiBeforShow, so later refreshes skip the lookups.
     */
    public class ViewHolder {
        ImageView mMallBuyDialogProductImg;
        ImageView mMallBuyDialogStockoutImg;
        TextView mMallBuyDialogProductName;
        TextView mMallBuyDialogProductStrong;
        TextView mMallBuyDialogProductPrice;
        BuyNumberButton mBuyNumberButton;
        TextView mall_buyDialog_No;
        TextView mall_buyDialog_buyNow;
        TextView mall_buyDialog_addCat;
        TextView mall_buyDialog_productOriginalPrice;
        RecyclerView mRecyclerView;
        View mClickView;
        CommonRecyclerAdp<ProductBean.SpecGroupListBean> mAdapter;
        View mall_buyDialog_line2;


    }

    /**
     * Entry point for showing a SKU: stores it, updates the spec id array, then redraws at once.
     */
    public void refreshDate(ProductBean.SkuListBean skuListBean) {
        mSkuListBean = skuListBean;
        // Empty ids leave mSplit as it was, which is null if no earlier SKU had ids.
        if (!TextUtils.isEmpty(mSkuListBean.getSpecValueIds())){
            mSplit= mSkuListBean.getSpecValueIds().split(",");
        }
        setUiBeforShow();
    }
}
