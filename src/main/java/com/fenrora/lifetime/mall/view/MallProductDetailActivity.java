/*
 * Product detail screen keyed by the spuid extra. The presenter loads the product, then two
 * fragments are added, one for the product page and one for comments, and the two tabs toggle
 * between them. The selected SKU, its stock flag and the quantity are not chosen here; they arrive
 * as EventBus events. Add-to-cart and buy-now, whether from the bottom bar or from bus events, run
 * through addShopCat and nowBuy, which check those values before calling the presenter. The cart
 * badge count is re-read on every resume.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.ProductBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.NowBuyEvent;
import com.fenrora.lifetime.mall.bean.ProductNumber;
import com.fenrora.lifetime.mall.bean.StorageEvent;
import com.fenrora.lifetime.mall.bean.addShopCatEvent;
import com.fenrora.lifetime.mall.contract.MallProductDetailContract;
import com.fenrora.lifetime.mall.fragment.MallCommentFragment;
import com.fenrora.lifetime.mall.fragment.MallPruductFragment;
import com.fenrora.lifetime.mall.presenter.MallProductDetailPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 商品详情：“商品”页（图片、价格、规格、优惠、上拉看图文详情）与“评价”页；底栏为店铺、客服、
 * 收藏、购物车（角标为件数）、加入购物车与立即购买（用当前所选规格与数量，规格弹窗里的两个
 * 按钮也走这里）。
 */
@Route(path = "/mall/productDetail")
public class MallProductDetailActivity extends MVPBaseActivity<MallProductDetailContract.MallProductDetailView, MallProductDetailPresenter>
        implements MallProductDetailContract.MallProductDetailView {

    private String mSpuId;
    /**
     * Null until a StorageEvent arrives, which blocks both purchase actions until a spec has been
     * reported.
     */
    private String mSkuId;
    /**
     * False until a StorageEvent says the chosen spec is in stock.
     */
    private boolean mHasStorage;
    /**
     * Quantity defaults to 1 until a ProductNumber event replaces it.
     */
    private int mNumber = 1;
    private TextView mCollectView;
    private TextView mTabProduct;
    private TextView mTabComment;
    private View mProductContainer;
    private View mCommentContainer;
    private Badge mBadge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so events also arrive while another screen covers
        // this one; the currentActivity checks in the handlers drop those.
        EventBus.getDefault().register(this);
        setContentView(R.layout.mall_activity_product_detail);
        initStateLayout(R.id.state_layout);
        mSpuId = getIntent().getStringExtra("spuid");
        mCollectView = (TextView) findViewById(R.id.mall_detail_collect);
        mTabProduct = (TextView) findViewById(R.id.mall_detail_tab_product);
        mTabComment = (TextView) findViewById(R.id.mall_detail_tab_comment);
        mProductContainer = findViewById(R.id.mall_detail_product_container);
        mCommentContainer = findViewById(R.id.mall_detail_comment_container);
        int[] clickIds = {R.id.mall_detail_tab_product, R.id.mall_detail_tab_comment, R.id.mall_detail_shop,
                R.id.mall_detail_service, R.id.mall_detail_collect, R.id.mall_detail_cart,
                R.id.mall_detail_addcart, R.id.mall_detail_buy};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The badge is drawn at the top end corner of the cart button.
        mBadge = new QBadgeView(this).bindTarget(findViewById(R.id.mall_detail_cart))
                .setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeTextSize(10, true);
        showLoadingState();
        mPresenter.getProductDetail(mSpuId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the badge reflects cart changes made on other screens.
        mPresenter.getShorCartNum();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retry from the error state reloads the same spuid.
        mPresenter.getProductDetail(mSpuId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.mall_detail_tab_product) {
            showTab(true);
        } else if (id == R.id.mall_detail_tab_comment) {
            showTab(false);
        } else if (id == R.id.mall_detail_shop) {
            mPresenter.goShopPage();
        } else if (id == R.id.mall_detail_service) {
            mPresenter.startP2PSeesion();
        } else if (id == R.id.mall_detail_collect) {
            mPresenter.collectShop(false);
        } else if (id == R.id.mall_detail_cart) {
            mPresenter.goShopCatPage();
        } else if (id == R.id.mall_detail_addcart) {
            // The bottom bar uses the last quantity reported on the bus, 1 if none.
            addShopCat(mNumber);
        } else if (id == R.id.mall_detail_buy) {
            nowBuy(mNumber);
        }
    }

    private void showTab(boolean product) {
        mTabProduct.setSelected(product);
        mTabComment.setSelected(!product);
        mProductContainer.setVisibility(product ? View.VISIBLE : View.GONE);
        mCommentContainer.setVisibility(product ? View.GONE : View.VISIBLE);
    }

    private void addShopCat(int num) {
        // One check guards both actions. A missing spec, no stock, or a zero or negative quantity
        // all show the same no-stock warning; for example, a ProductNumber event with 0 blocks
        // both buttons.
        if (mSkuId == null || !mHasStorage || num <= 0) {
            ToastUtils.showWarningToast("该规格暂时无货");
            return;
        }
        mPresenter.addShopCat(num, mSkuId);
    }

    private void nowBuy(int num) {
        if (mSkuId == null || !mHasStorage || num <= 0) {
            ToastUtils.showWarningToast("该规格暂时无货");
            return;
        }
        mPresenter.nowPay(mSkuId, num);
    }

    @Override
    public void setProductDetail(ProductBean details) {
        // The fragments are added only once, so a later setProductDetail, such as after a retry,
        // only refreshes the favourite state and the tab. commitAllowingStateLoss lets a late
        // reply still add them after state has been saved.
        if (getSupportFragmentManager().findFragmentById(R.id.mall_detail_product_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mall_detail_product_container, MallPruductFragment.newInstance(details))
                    .add(R.id.mall_detail_comment_container, MallCommentFragment.newInstance(details.getSpuId()))
                    .commitAllowingStateLoss();
        }
        // Shown as collected only when getIsFavorite is exactly Y; any other value, including
        // null, shows not collected.
        setCollect("Y".equals(details.getIsFavorite()));
        // Every load returns the screen to the product tab.
        showTab(true);
    }

    @Override
    public void setCollect(boolean isCollected) {
        mCollectView.setSelected(isCollected);
        // Both the selected state and the label follow the flag, so the icon and text stay in
        // step.
        mCollectView.setText(isCollected ? R.string.mall_detail_collected : R.string.mall_detail_collect);
    }

    @Override
    public void setShopCatCount(int num) {
        mBadge.setBadgeNumber(num);
    }

    /**
     * 商品页选定的规格（及其是否有货）。总线上的事件只由最上面的详情页（发出它的商品页与规格弹窗所在的那个）接手。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(StorageEvent event) {
        if (AppManager.getAppManager().currentActivity() != this) return;
        mSkuId = event.getSkuId();
        mHasStorage = event.isStorage();
    }

    /**
     * Same top-activity check as the spec handler. A new quantity only updates the stored value
     * and does not trigger a purchase.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ProductNumber event) {
        if (AppManager.getAppManager().currentActivity() != this) return;
        mNumber = event.getNum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(addShopCatEvent event) {
        // Here the quantity carried by the event is used instead of mNumber, and it passes through
        // the same stock check.
        if (AppManager.getAppManager().currentActivity() != this) return;
        addShopCat(event.getNum());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(NowBuyEvent event) {
        // Buy-now from the bus uses the event's quantity and the same stock check as the bottom
        // bar.
        if (AppManager.getAppManager().currentActivity() != this) return;
        nowBuy(event.getNum());
    }
}
