/*
 * Shows a bottom sheet where the user picks spec values and a quantity for one SKU and then buys
 * it. The owner calls refreshDate with a SkuListBean. That stores the bean, splits its
 * comma-separated spec value ids into mSplit and calls setUiBeforShow. setUiBeforShow builds the
 * view holder and listeners once, then rebinds image, name, stock, price, quantity and button
 * states on every call. The dialog reports back only through EventBus: tag choices post
 * SkuIdEvent, count changes post ProductNumber and the buy button posts NowBuyEvent. Showing a
 * different SKU therefore always goes through another refreshDate call.
 */
package com.fenrora.lifetime.mall.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.util.AppManager;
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
import com.fenrora.lifetime.mall.view.MallProductDetailActivity;
import com.fenrora.lifetime.mall.widget.BuyNumberButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

//商品详情购买按钮弹出的dialog
public class BuyBottomDialog2 extends BottomBaseDialog<BuyBottomDialog2> {

    /**
     * Quantity the user picked, starting at 1. It is kept across refreshDate calls, so switching
     * SKU keeps the same count unless the new stock is lower.
     */
    private int mProductNum = 1;
    private View mView;
    private ViewHolder mViewHolder = null;
    /**
     * Maximum window height in pixels; only the six-argument constructor sets it, together with
     * mWm and mMetrics.
     */
    private int mHeight;
    private WindowManager mWm;
    private DisplayMetrics mMetrics;
    /**
     * One entry per tag row. Row i is read alongside index i of the SKU's spec value list and
     * index i of mSplit, so all three must stay aligned.
     */
    private List<ProductBean.SpecGroupListBean> mSpecGroupList;
    /**
     * Product state; the value "0" switches setUiBeforShow to the off-shelf layout.
     */
    private String mProductState;
    private String communityId;

    public BuyBottomDialog2(Context context) {
        super(context);
    }

    public BuyBottomDialog2(Context context, View animateView) {
        super(context, animateView);
    }

    /**
     * For example, a screentHeight of 1920 gives mHeight 1440. The window manager and metrics
     * object are kept so ChangeHeight can reread the display height.
     */
    public BuyBottomDialog2(Context context, View animateView, List<ProductBean.SpecGroupListBean> specGroupList, String productState, int screentHeight, String communityId) {
        super(context, animateView);
        mHeight = screentHeight * 3 / 4;
        mWm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mMetrics = new DisplayMetrics();
        mSpecGroupList = specGroupList;
        mProductState = productState;
        this.communityId = communityId;
    }

    @Override
    public View onCreateView() {
        //加载布局文件
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        mView = View.inflate(mContext, R.layout.mall_detail_buy_dialog, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        // Returns without changes until refreshDate has supplied a SKU and onCreateView has
        // inflated the layout.
        if (mSkuListBean != null && mView != null) {
            // The holder, its listeners and the spec adapter are built only on the first call that
            // gets this far; later calls only rebind the data below.
            if (mViewHolder == null) {
                mViewHolder = new ViewHolder();
                mViewHolder.mBuyNumberButton = (BuyNumberButton) mView.findViewById(R.id.mall_buyDialog_numberButton);
                mViewHolder.mMallBuyDialogProductImg = (ImageView) mView.findViewById(R.id.mall_buyDialog_productImg);
                mViewHolder.mMallBuyDialogStockoutImg = (ImageView) mView.findViewById(R.id.mall_buyDialog_stockoutImg);
                mViewHolder.mMallBuyDialogProductName = (TextView) mView.findViewById(R.id.mall_buyDialog_productName);
                mViewHolder.mMallBuyDialogProductStrong = (TextView) mView.findViewById(R.id.mall_buyDialog_productStrong);
                mViewHolder.mMallBuyDialogProductPrice = (TextView) mView.findViewById(R.id.mall_buyDialog_productPrice);
                mViewHolder.mall_buyDialog_No = (TextView) mView.findViewById(R.id.mall_buyDialog_No);
                mViewHolder.mall_buyDialog_line2 = mView.findViewById(R.id.mall_buyDialog_line2);
                mViewHolder.mall_buyDialog_buyNow = (TextView) mView.findViewById(R.id.mall_buyDialog_buyNow);
                mViewHolder.mall_buyDialog_addCat = (TextView) mView.findViewById(R.id.mall_buyDialog_addCat);
                // The add-to-cart button starts hidden, and every state branch further down also
                // sets it to GONE.
                mViewHolder.mall_buyDialog_addCat.setVisibility(View.GONE);
                mViewHolder.mRecyclerView = (RecyclerView) mView.findViewById(R.id.mall_buyDialog_tagRecycler);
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
                        // Posts the number button's current count, not mProductNum.
                        EventBus.getDefault().post(new addShopCatEvent(mViewHolder.mBuyNumberButton.getNumber()));
                    }
                });
                mViewHolder.mall_buyDialog_buyNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //直接立即购买
                        AppManager.getAppManager().finishActivity(MallProductDetailActivity.class);
                        EventBus.getDefault().post(new NowBuyEvent(mViewHolder.mBuyNumberButton.getNumber()));
                    }
                });
                mViewHolder.mBuyNumberButton.setOnWarnListener(new BuyNumberButton.OnWarnListener() {
                    @Override
                    public void onWarningForInventory(int inventory) {
                        // The number button calls this with its inventory limit; the only response
                        // is a warning toast.
                        ToastUtils.showWarningToast("库存不足");
                    }

                    @Override
                    public void onWarningForBuyMax(int buyMax) {

                    }
                });

                mViewHolder.mBuyNumberButton.setNumberChangeListener(new BuyNumberButton.OnNUmberChangeListener() {
                    @Override
                    public void onNumberChange(int num) {
                        // mProductNum follows the button so the clamp in the rebind step can reuse
                        // it, and every change is broadcast as ProductNumber.
                        mProductNum = num;
                        EventBus.getDefault().post(new ProductNumber(mViewHolder.mBuyNumberButton.getNumber()));
                    }
                });
                // The tag list is set up only when the SKU has spec value ids at the first full
                // setup. A SKU without them gets no tag rows.
                if (mSplit != null) {
                    mViewHolder.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    mViewHolder.mAdapter = new CommonRecyclerAdp<ProductBean.SpecGroupListBean>(mContext, mSpecGroupList, R.layout.mall_buydialog_recycler_item) {

                        @Override
                        protected void convert(final BaseAdapterHelper helper, final ProductBean.SpecGroupListBean item, final int Postion) {

                            helper.setText(R.id.recycler_item_name, item.getSepcName());
                            FlowTagLayout tagLayout = (FlowTagLayout) helper.getView(R.id.recycler_item_tags);
                            // 单选模式
                            tagLayout.setTagCheckedMode(1);
                            MallDialogTagAdapter Adapter = new MallDialogTagAdapter(mContext);
                            tagLayout.setAdapter(Adapter);
                            // Fills this group's tags and preselects the value that the current
                            // SKU holds at the same position.
                            Adapter.onlyAddAll(item.getList(), mSkuListBean.getSpecValueList().get(helper.getAdapterPosition()).getSpecValueId());
                            tagLayout.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                                @Override
                                public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                                    // In single-choice mode the picked index is element 0, and its
                                    // value id replaces this group's slot in mSplit. For example,
                                    // mSplit {"11","22"} with value "23" picked in row 1 becomes
                                    // {"11","23"}, which is joined and posted as a SkuIdEvent.
                                    mSplit[helper.getAdapterPosition()] = item.getList().get(selectedList.get(0)).getSpecValueId();
                                    String sku = StringUtils.stringArrayToString(mSplit);
                                    EventBus.getDefault().post(new SkuIdEvent(sku));
                                }
                            });
                        }
                    };
                    mViewHolder.mRecyclerView.setAdapter(mViewHolder.mAdapter);
                }
            }
            // Everything from here runs on every call, so a new SKU's data replaces the old.
            GlideUtil.getInstance().loadUrl(mViewHolder.mMallBuyDialogProductImg, mSkuListBean.getProductImage(), R.mipmap.placeholder_img_goods_small);
            mViewHolder.mMallBuyDialogProductName.setText(mSkuListBean.getProductName());
            mViewHolder.mMallBuyDialogProductStrong.setText("库存:" + mSkuListBean.getProductStorage());
            mViewHolder.mMallBuyDialogProductPrice.setText(String.format("¥%s", mSkuListBean.getProductPrice()));
            mViewHolder.mBuyNumberButton.setInventory(mSkuListBean.getProductStorage());
            // When there is stock, the count is clamped to it: mProductNum 5 with stock 3 shows
            // and posts 3. With no stock the count is set to 0 and no ProductNumber is posted.
            if (mSkuListBean.getProductStorage() > 0) {
                int min = Math.min(mSkuListBean.getProductStorage(), mProductNum);
                mViewHolder.mBuyNumberButton.setCurrentNumber(min);
                EventBus.getDefault().post(new ProductNumber(min));
            } else {
                mViewHolder.mBuyNumberButton.setCurrentNumber(0);
            }
            // INVISIBLE rather than GONE keeps the divider's space when there are no spec groups.
            if (mSpecGroupList != null && !mSpecGroupList.isEmpty()) {
                mViewHolder.mall_buyDialog_line2.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.mall_buyDialog_line2.setVisibility(View.INVISIBLE);
            }
            // The off-shelf state is checked before stock. State "0" hides buy-now and shows the
            // off-shelf label and sold-out icon even when stock is positive.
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
                mViewHolder.mall_buyDialog_addCat.setVisibility(View.GONE);
                mViewHolder.mMallBuyDialogStockoutImg.setVisibility(View.GONE);
            } else {
                mViewHolder.mall_buyDialog_No.setVisibility(View.VISIBLE);
                mViewHolder.mall_buyDialog_buyNow.setVisibility(View.GONE);
                mViewHolder.mall_buyDialog_addCat.setVisibility(View.GONE);
                mViewHolder.mMallBuyDialogStockoutImg.setVisibility(View.VISIBLE);
            }
            // Re-renders the tag rows so their preselection follows the new SKU's spec values.
            if (mSplit != null) {
                mViewHolder.mAdapter.notifyDataSetChanged();
            }
            ChangeHeight();
        }
    }

    /**
     * Reads the live display height on each call. If the display is shorter than mHeight, the
     * window wraps its content; otherwise it is capped at mHeight. For example, a 1920 display
     * with mHeight 1440 gives a height of 1440.
     */
    private void ChangeHeight() {
        mWm.getDefaultDisplay().getMetrics(mMetrics);
        if (mMetrics.heightPixels < mHeight) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    mHeight);
        }
    }


    /**
     * Entry point for new SKU data; skuListBean must be non-null. "11,22" becomes {"11","22"}. An
     * empty id string leaves mSplit as it was from an earlier SKU.
     */
    public void refreshDate(ProductBean.SkuListBean skuListBean) {
        mSkuListBean = skuListBean;
        if (!TextUtils.isEmpty(mSkuListBean.getSpecValueIds())) {
            mSplit = mSkuListBean.getSpecValueIds().split(",");
        }
        setUiBeforShow();
    }

    /**
     * One spec value id per spec group, edited in place by tag selections and joined into the
     * SkuIdEvent string.
     */
    private String[] mSplit;
    private ProductBean.SkuListBean mSkuListBean;

    /**
     * Views looked up once in setUiBeforShow and reused on every later rebind.
     */
    public class ViewHolder {
        RecyclerView mRecyclerView;
        CommonRecyclerAdp<ProductBean.SpecGroupListBean> mAdapter;
        View mClickView;
        BuyNumberButton mBuyNumberButton;
        ImageView mMallBuyDialogProductImg;
        TextView mMallBuyDialogProductName;
        TextView mMallBuyDialogProductStrong;
        ImageView mMallBuyDialogStockoutImg;
        TextView mMallBuyDialogProductPrice;
        TextView mall_buyDialog_No;
        TextView mall_buyDialog_buyNow;
        TextView mall_buyDialog_addCat;
        View mall_buyDialog_line2;

    }
}
