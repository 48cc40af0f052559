/*
 * Shows the first page of a product's detail: an image banner, name, price, tags, full-reduction
 * offers, delivery fee and sales count, all read from the ProductBean stored in the arguments.
 * onViewCreated binds the views first and then fills in the values that do not depend on a SKU. It
 * hands the SKU list to the presenter to pick a default. setProductPage, the contract's view
 * callback, applies a chosen SKU to the banner, prices and spec row, refreshes the buy dialog and
 * posts a StorageEvent. SkuIdEvent and ProductNumber events from EventBus change the SKU and the
 * shown quantity, but only while this fragment's activity is the current one.
 */
package com.fenrora.lifetime.mall.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.FullreductionBean;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.FlowTagLayout;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallDetailBannerAdapter;
import com.fenrora.lifetime.mall.adapter.MallTagAdapter;
import com.fenrora.lifetime.mall.bean.ProductNumber;
import com.fenrora.lifetime.mall.bean.SkuIdEvent;
import com.fenrora.lifetime.mall.bean.StorageEvent;
import com.fenrora.lifetime.mall.contract.MallProductDetailPage1Contract;
import com.fenrora.lifetime.mall.dialog.BuyBottomDialog;
import com.fenrora.lifetime.mall.dialog.FreeGiftDialog;
import com.fenrora.lifetime.mall.presenter.MallProductPage1Presenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple Fragment subclass.
 * Use the {@link MallProductDetailPage1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MallProductDetailPage1Fragment extends MVPBaseFragment<MallProductDetailPage1Contract.IMallPage1View, MallProductPage1Presenter> implements MallProductDetailPage1Contract.IMallPage1View, View.OnClickListener, OnItemClickListener {

    /**
     * Bundle key for the serialized ProductBean: newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private ConvenientBanner mMallDetailBanner;
    private NestedScrollView mScrollView;
    private FlowTagLayout mMallDetailTagGroup;
    private TextView mMallDetailPage1Spec;
    private ImageView mMallDetailPage1Share;
    private View mView;
    /**
     * Built in initView from the product's spec groups and state. setProductPage refreshes it with
     * each new SKU, and the spec row click shows it.
     */
    private BuyBottomDialog mBuyBottomDialog;
    private LinearLayout mMallDetailPage1Speclayout;
    private TextView mMallDetailProductName;
    private TextView mMallDetailProductDec;
    private TextView mMallDetailProductPrice;
    private TextView mMallDetailProductOriginalPrice;
    private LinearLayout mMallDetailPage1Getcoupon;
    private RecyclerView mFullReductionRv;
    private TextView mDetailPullText;
    private ProductBean mProductBean;
    private TextView mMallDetailExpressFee;
    private MallTagAdapter<String> mMallTagAdapter;
    /**
     * Assigned in initDate and passed to setPages in setProductPage, so it has to exist before the
     * first SKU is applied.
     */
    private com.bigkoo.convenientbanner.holder.CBViewHolderCreator<MallDetailBannerAdapter> mHolderCreator;
    /**
     * The SKU currently shown. It stays null until setProductPage first runs, and until then the
     * spec row and share clicks do nothing.
     */
    private ProductBean.SkuListBean mSkuListBean;
    private TextView sale_num;

    public MallProductDetailPage1Fragment() {
        // Required empty public constructor
    }

    /**
     * The bean goes into the arguments bundle rather than a field, so a fragment the system
     * recreates still gets it in onCreate.
     */
    public static MallProductDetailPage1Fragment newInstance(ProductBean productBean) {
        MallProductDetailPage1Fragment fragment = new MallProductDetailPage1Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, productBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to the unregister in onDestroy, so both @Subscribe
        // handlers below receive events over the whole fragment lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mProductBean = (ProductBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mall_product_detail_page1, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initView looks up the views and builds mBuyBottomDialog, and initDate and
        // the later SKU callbacks write into those views.
        initView(mView);
        initDate();
    }

    /**
     * Fills everything that is fixed for the product regardless of SKU. It needs mProductBean, so
     * the fragment must have been created through newInstance.
     */
    private void initDate() {
        List<String> tagList = mProductBean.getProductTagList();
        mMallTagAdapter = new MallTagAdapter<>(getContext());
        mMallDetailTagGroup.setAdapter(mMallTagAdapter);
        mMallTagAdapter.onlyAddAll(tagList);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMallDetailBanner.getLayoutParams();
        // The banner height is two thirds of the screen width. The multiply runs before the
        // integer divide, so a 1080 px wide screen gives 720 and a 1000 px one gives 666.
        layoutParams.height = ScreenUtils.getScreenWidth() * 2 / 3;
        mMallDetailBanner.setLayoutParams(layoutParams);
        mHolderCreator = new CBViewHolderCreator<MallDetailBannerAdapter>() {
            @Override
            public MallDetailBannerAdapter createHolder() {
                return new MallDetailBannerAdapter();
            }
        };

        // The presenter receives the full SKU list to choose a default from. The SKU-specific
        // fields are filled later, in setProductPage.
        mPresenter.SetDefaultChooseSkuBean(mProductBean.getSkuList());

        // A null or empty offer list hides the recycler entirely, so no adapter is ever attached
        // to it.
        if (mProductBean.getFullReliefList() != null && mProductBean.getFullReliefList().size() > 0) {
            LinearLayoutManager layout2 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            mFullReductionRv.setLayoutManager(layout2);
            // With nested scrolling off, the list lays out at full height and scrolls with the
            // surrounding NestedScrollView instead of on its own.
            mFullReductionRv.setNestedScrollingEnabled(false);
            CommonRecyclerAdp<FullreductionBean> adapter2 = new CommonRecyclerAdp<FullreductionBean>(getContext(), mProductBean.getFullReliefList(), R.layout.mall_layout_fullreduct_rv_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, FullreductionBean item, int Position) {
                    // Only the first row shows the tag. INVISIBLE rather than GONE keeps the tag's
                    // space on the other rows, so their text lines up.
                    helper.getView(R.id.item_tv_tag).setVisibility(Position == 0 ? View.VISIBLE : View.INVISIBLE);
                    helper.setText(R.id.item_tv_content, item.getName());
                    // The arrow appears only on offers whose hasGift is exactly "Y", which matches
                    // the rows that can open the gift dialog.
                    helper.getView(R.id.item_iv_arrow).setVisibility("Y".equals(item.getHasGift()) ? View.VISIBLE : View.INVISIBLE);
                }
            };
            mFullReductionRv.setAdapter(adapter2);
            adapter2.setOnInViewClickListener(R.id.root_layout, new BaseQuickAdp.onInternalClickListenerImpl<FullreductionBean>() {
                @Override
                public void OnClickListener(View parentV, View v, Integer position, FullreductionBean values) {
                    super.OnClickListener(parentV, v, position, values);
                    // The dialog opens only when the offer is marked "Y" and actually carries at
                    // least one gift, so empty gift lists give no dialog.
                    if ("Y".equals(values.getHasGift()) && values.getGiftList() != null && values.getGiftList().size() > 0) {
                        FreeGiftDialog dialog = new FreeGiftDialog(mView.getContext(), values);
                        dialog.show();
                    }
                }
            });
        } else {
            mFullReductionRv.setVisibility(View.GONE);
        }
        // A non-empty fee whose numeric value is not zero is shown as is. "0" or "0.00" falls into
        // the free-delivery text. Text that is not a number makes parseDouble throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(mProductBean.getExpressFee()) && Double.parseDouble(mProductBean.getExpressFee()) != 0) {
            mMallDetailExpressFee.setText("运费  " + mProductBean.getExpressFee());
        } else {
            mMallDetailExpressFee.setText("运费  免邮");
        }
        sale_num.setText("销量：" + mProductBean.getProductSalenum());

    }

    private void initView(View view) {
        mMallDetailBanner = (ConvenientBanner) view.findViewById(R.id.mall_detail_banner);
        mScrollView = (NestedScrollView) view.findViewById(R.id.mall_product_rootLayout);
        mMallDetailTagGroup = (FlowTagLayout) view.findViewById(R.id.mall_detail_tagGroup);
        mMallDetailPage1Spec = (TextView) view.findViewById(R.id.mall_detail_page1_spec);
        mMallDetailPage1Share = (ImageView) view.findViewById(R.id.mall_detail_page1_share);
        // mView is the same object as view here, because onViewCreated passes mView in.
        mMallDetailPage1Speclayout = (LinearLayout) mView.findViewById(R.id.mall_detail_page1_speclayout);
        mMallDetailPage1Getcoupon = (LinearLayout) mView.findViewById(R.id.mall_detail_page1_getcoupon);
        mFullReductionRv = (RecyclerView) view.findViewById(R.id.full_reduction_rv);
        mMallDetailExpressFee = (TextView) view.findViewById(R.id.mall_detail_expressFee);
        sale_num= (TextView) view.findViewById(R.id.sale_num);
        mMallDetailPage1Speclayout.setOnClickListener(this);
        mMallDetailPage1Share.setOnClickListener(this);
        mMallDetailPage1Getcoupon.setOnClickListener(this);

        // The dialog is given the scroll view, the spec groups, the product state and the screen
        // height at creation. Only the SKU changes afterwards, through refreshDate.
        mBuyBottomDialog = new BuyBottomDialog(getContext(), mScrollView, mProductBean.getSpecGroupList(), mProductBean.getProductState(),ScreenUtils.getScreenHeight());
        mMallDetailProductName = (TextView) mView.findViewById(R.id.mall_detail_productName);
        mMallDetailProductDec = (TextView) mView.findViewById(R.id.mall_detail_productDec);
        mMallDetailProductPrice = (TextView) mView.findViewById(R.id.mall_detail_productPrice);
        mDetailPullText = (TextView) mView.findViewById(R.id.detail_pull_text);
        mMallDetailProductOriginalPrice = (TextView) mView.findViewById(R.id.mall_detail_productOriginalPrice);
        // setFlags replaces the paint's whole flag set with strike-through alone, which crosses
        // out the market price.
        mMallDetailProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Called by the parent fragment's pull listener, so the hint text follows the pull state of
     * the page switcher.
     */
    public void setPullText(String text) {
        mDetailPullText.setText(text);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The dialog opens only after a SKU has been applied, since refreshDate has not yet run
        // before that.
        if (id == R.id.mall_detail_page1_speclayout) {
            if (mSkuListBean != null) {
                mBuyBottomDialog.show();
            }
        } else if (id == R.id.mall_detail_page1_share) {
            // A product state of "0" shows the off-shelf warning instead of sharing. Otherwise
            // sharing needs the current SKU id.
            if ("0".equals(mProductBean.getProductState())) {
                ToastUtils.showWarningToast("该商品已下架，非常抱歉");
            } else if (mSkuListBean != null)
                mPresenter.getShare(mSkuListBean.getSkuId());
        } else if (id == R.id.mall_detail_page1_getcoupon) {
            // Coupons go by the product's spu id, so this works even before any SKU is chosen.
            mPresenter.getCoupon(mProductBean.getSpuId());
        }
    }

    @Override
    public void setProductPage(ProductBean.SkuListBean skuListBean) {
        // Stored first, because the click handlers, the ProductNumber handler and the banner click
        // all read the current SKU from this field.
        mSkuListBean = skuListBean;
        mMallDetailBanner.setPages(mHolderCreator, skuListBean.getSkuImageList())
                .setPageIndicator(new int[]{R.drawable.bg_circle_unselected, R.drawable.bg_circle_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // With exactly one image, looping is turned off. With more images, the banner keeps its
        // existing loop setting.
        if (skuListBean.getSkuImageList().size() == 1) {
            mMallDetailBanner.setCanLoop(false);
        }
        mMallDetailBanner.setOnItemClickListener(this);
        mMallDetailProductName.setText(skuListBean.getProductName());
        mMallDetailProductDec.setText(mProductBean.getProductJingle());
        mMallDetailProductPrice.setText(String.format("¥%s", skuListBean.getProductPrice()));
        mMallDetailProductOriginalPrice.setText(String.format("¥%s", skuListBean.getProductMarketPrice()));
        // A SKU with no spec values shows a plain quantity label, and otherwise the spec value
        // names come first. The count is x1 when stock is above zero and x0 at zero or below. For
        // example, stock 5 with names "A" gives "A x1".
        if (mSkuListBean.getSpecValueList() == null || mSkuListBean.getSpecValueList().size() == 0) {
            mMallDetailPage1Spec.setText(skuListBean.getProductStorage()>0?"数量 x1":"数量 x0");
        } else {
            mMallDetailPage1Spec.setText(skuListBean.getProductStorage()>0?skuListBean.getSpecValueNames() + " x1":skuListBean.getSpecValueNames() + " x0");
        }
        mBuyBottomDialog.refreshDate(skuListBean);
        // Tells other subscribers whether this SKU is in stock, tagged with its id.
        EventBus.getDefault().post(new StorageEvent(skuListBean.getProductStorage() > 0, skuListBean.getSkuId()));
    }

    //事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SkuIdEvent event) {
        // The spec dialog sends the chosen spec value ids, and the presenter resolves them to a
        // SKU. Only the product page of the newest detail page (the dialog's own) acts on it.
        if (AppManager.getAppManager().currentActivity() != getActivity()) return;
        mPresenter.SetCHooseSkuBean(event.getSpecValueIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ProductNumber event) {
        // Same current-activity guard as the SKU handler, so only the top detail page updates its
        // count.
        if (AppManager.getAppManager().currentActivity() != getActivity()) return;
        // The spec names come from mSkuListBean, so the label keeps the current SKU and only its
        // count changes to the number from the event.
        if (mSkuListBean.getSpecValueList() == null || mSkuListBean.getSpecValueList().size() == 0) {
            mMallDetailPage1Spec.setText("数量 x" + event.getNum());
        } else {
            mMallDetailPage1Spec.setText(mSkuListBean.getSpecValueNames() + " x" + event.getNum());
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the preview screen with the SKU's images, starting on the clicked page. An empty
        // or null image list opens nothing.
        if (mSkuListBean.getSkuImageList() != null && mSkuListBean.getSkuImageList().size() > 0)
            ARouter.getInstance().build("/common/preview")
                    .withStringArrayList("imgArray", mSkuListBean.getSkuImageList())
                    .withInt("currentPageOnStart", position).navigation();

    }


}
