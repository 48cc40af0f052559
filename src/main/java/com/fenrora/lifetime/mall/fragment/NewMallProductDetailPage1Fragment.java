/*
 * Shows the first page of a product detail: image banner, name, jingle, price, tags and a line
 * summarising the chosen spec and quantity. The product and community id come in through arguments
 * read in onCreate. onViewCreated binds views and then asks the presenter for a default SKU. The
 * presenter answers through setProductPage, which fills the banner, texts and buy dialog and posts
 * a StorageEvent. The fragment is registered on EventBus from onCreate to onDestroy. A SkuIdEvent
 * makes the presenter choose a new SKU, which comes back through setProductPage again. A
 * ProductNumber event rewrites the quantity in the spec line. mSkuListBean holds the SKU currently
 * on screen and is shared by the click and event handlers.
 */
package com.fenrora.lifetime.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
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
import com.fenrora.lifetime.mall.dialog.BuyBottomDialog2;
import com.fenrora.lifetime.mall.presenter.MallProductPage1Presenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * First page of the product detail: banner, name, price, tags and spec selection.
 * Use the {@link NewMallProductDetailPage1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewMallProductDetailPage1Fragment extends MVPBaseFragment<MallProductDetailPage1Contract.IMallPage1View, MallProductPage1Presenter> implements MallProductDetailPage1Contract.IMallPage1View, View.OnClickListener, OnItemClickListener {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private View view;
    private ConvenientBanner mMallDetailBanner;
    private ScrollView mScrollView;
    private FlowTagLayout mMallDetailTagGroup;
    private MallTagAdapter<String> mMallTagAdapter;
    private CBViewHolderCreator<MallDetailBannerAdapter> mHolderCreator;
    private TextView mMallDetailPage1Spec;
    private ImageView mMallDetailPage1Share;
    /**
     * Spec-selection dialog, created once in initView from the product's spec groups and later
     * refreshed for each chosen SKU.
     */
    private BuyBottomDialog2 mBuyBottomDialog;
    private ProductBean mProductBean;
    private View mView;
    private TextView mMallDetailProductName;
    private TextView mMallDetailProductDec;
    private TextView mMallDetailProductPrice;
    private String communityId;
    private LinearLayout mMallDetailPage1Speclayout;
    /**
     * SKU currently displayed. It stays null until the presenter's first setProductPage call.
     */
    private ProductBean.SkuListBean mSkuListBean;
    private TextView mDetailPullText;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1      Product to show.
     * @param communityId Community id.
     * @return A new instance of fragment NewMallProductDetailPage1Fragment.
     */
    public static NewMallProductDetailPage1Fragment newInstance(ProductBean param1, String communityId) {
        NewMallProductDetailPage1Fragment fragment = new NewMallProductDetailPage1Fragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, communityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // initView and initDate read mProductBean without a null check, so the product
            // argument must be supplied.
            mProductBean = (ProductBean) getArguments().getSerializable(ARG_PARAM1);
            communityId = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_mall_product_detail_page1, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initDate uses the banner and tag views it looks up.
        initView(mView);
        initDate();
    }

    private void initDate() {
        List<String> tagList = mProductBean.getProductTagList();
        mMallTagAdapter = new MallTagAdapter<>(getContext());
        mMallDetailTagGroup.setAdapter(mMallTagAdapter);
        mMallTagAdapter.onlyAddAll(tagList);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMallDetailBanner.getLayoutParams();
        // Banner height is two thirds of the screen width, computed in integer pixels: 1080 wide
        // gives 720.
        layoutParams.height = ScreenUtils.getScreenWidth() * 2 / 3;
        mMallDetailBanner.setLayoutParams(layoutParams);

        mHolderCreator = new CBViewHolderCreator<MallDetailBannerAdapter>() {
            @Override
            public MallDetailBannerAdapter createHolder() {
                return new MallDetailBannerAdapter();
            }
        };
        // The holder creator is assigned before this call, so it is ready when the presenter
        // replies through setProductPage.
        mPresenter.SetDefaultChooseSkuBean(mProductBean.getSkuList());
    }

    private void initView(View view) {
        mMallDetailBanner = (ConvenientBanner) view.findViewById(R.id.mall_detail_banner);
        mScrollView = (ScrollView) view.findViewById(R.id.mall_product_rootLayout);
        mMallDetailTagGroup = (FlowTagLayout) view.findViewById(R.id.mall_detail_tagGroup);
        mMallDetailPage1Spec = (TextView) view.findViewById(R.id.mall_detail_page1_spec);
        mMallDetailPage1Share = (ImageView) view.findViewById(R.id.mall_detail_page1_share);
        mMallDetailPage1Share.setVisibility(View.GONE);
        mMallDetailPage1Speclayout = (LinearLayout) mView.findViewById(R.id.mall_detail_page1_speclayout);
        mMallDetailPage1Speclayout.setOnClickListener(this);
        mMallDetailPage1Share.setOnClickListener(this);
        // The dialog also receives the product state, screen height and community id, and it is
        // attached to the scroll view.
        mBuyBottomDialog = new BuyBottomDialog2(getContext(), mScrollView, mProductBean.getSpecGroupList(), mProductBean.getProductState(), ScreenUtils.getScreenHeight(), communityId);

        mMallDetailProductName = (TextView) mView.findViewById(R.id.mall_detail_productName);
        mMallDetailProductDec = (TextView) mView.findViewById(R.id.mall_detail_productDec);
        mMallDetailProductPrice = (TextView) mView.findViewById(R.id.mall_detail_productPrice);

        mDetailPullText = (TextView) mView.findViewById(R.id.detail_pull_text);
    }

    /**
     * Called by the parent pull-to-next container to show its hint text. It needs initView to have
     * run.
     */
    public void setPullText(String s) {
        mDetailPullText.setText(s);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.mall_detail_page1_speclayout) {
            // The spec dialog opens only after a SKU has been chosen.
            if (mSkuListBean != null) {
                mBuyBottomDialog.show();
            }
        } else if (i == R.id.mall_detail_page1_share) {
            // A product state of "0" shows the off-shelf warning instead of requesting share data
            // for the current SKU.
            if ("0".equals(mProductBean.getProductState())) {
                ToastUtils.showWarningToast("该商品已下架，非常抱歉");
            } else if (mSkuListBean != null) {
                mPresenter.getShare(mSkuListBean.getSkuId());
            }
        }
    }

    @Override
    public void setProductPage(ProductBean.SkuListBean skuListBean) {
        this.mSkuListBean = skuListBean;
        // Banner pages come from the SKU's images. The two drawables are the unselected and
        // selected indicator dots.
        mMallDetailBanner.setPages(mHolderCreator, skuListBean.getSkuImageList()).setPageIndicator(new int[]{R.drawable.bg_circle_unselected, R.drawable.bg_circle_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // With exactly one image, looping is turned off.
        if (skuListBean.getSkuImageList().size() == 1) {
            mMallDetailBanner.setCanLoop(false);
        }
        mMallDetailBanner.setOnItemClickListener(this);

        mMallDetailProductName.setText(skuListBean.getProductName());
        mMallDetailProductDec.setText(mProductBean.getProductJingle());
        mMallDetailProductPrice.setText(String.format("¥%s", skuListBean.getProductPrice()));

        // With no spec values the line shows only a quantity. Otherwise the spec names come first.
        // The quantity is 1 when stock is above 0 and 0 otherwise, so stock 5 with specs "Red"
        // gives "Red x1".
        if (mSkuListBean.getSpecValueList() == null || mSkuListBean.getSpecValueList().size() == 0) {
            mMallDetailPage1Spec.setText(skuListBean.getProductStorage() > 0 ? "数量 x1" : "数量 x0");
        } else {
            mMallDetailPage1Spec.setText(skuListBean.getProductStorage() > 0 ? skuListBean.getSpecValueNames() + " x1" : skuListBean.getSpecValueNames() + " x0");
        }

        mBuyBottomDialog.refreshDate(skuListBean);
        // Tells other subscribers whether the chosen SKU is in stock, together with its id.
        EventBus.getDefault().post(new StorageEvent(skuListBean.getProductStorage() > 0, skuListBean.getSkuId()));

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SkuIdEvent skuIdEvent) {
        // The presenter matches the selected spec value ids to a SKU and replies through
        // setProductPage.
        mPresenter.SetCHooseSkuBean(skuIdEvent.getSpecValueIds());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ProductNumber productNumber) {
        // Uses the same layout as setProductPage but with the chosen count, so 3 gives "... x3".
        if (mSkuListBean.getSpecValueList() == null || mSkuListBean.getSpecValueList().size() == 0) {
            mMallDetailPage1Spec.setText("数量 x" + productNumber.getNum());
        } else {
            mMallDetailPage1Spec.setText(mSkuListBean.getSpecValueNames() + " x" + productNumber.getNum());
        }
    }

    @Override
    public void onItemClick(int position) {
        // Opens the image preview at the tapped banner position, only when the SKU has images.
        if (mSkuListBean.getSkuImageList() != null && mSkuListBean.getSkuImageList().size() > 0) {
            ARouter.getInstance().build("/common/preview")
                    .withStringArrayList("imgArray", mSkuListBean.getSkuImageList())
                    .withInt("currentPageOnStart", position)
                    .navigation();
        }
    }
}
