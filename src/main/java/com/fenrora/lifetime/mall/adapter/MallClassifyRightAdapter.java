/*
 * Fills a RecyclerView with an optional banner header, then a group row, then one cell per product
 * category of the held Classify. getItemCount both counts the rows and sets mHasHeader.
 * getItemViewType and onBindViewHolder read that flag to shift positions, so they rely on
 * RecyclerView asking for the count before it asks for types. setmClassify clears the flag for
 * each new Classify. setLayoutManager installs a grid span lookup that stretches the header and
 * group rows across every column. Tapping a category cell routes to the product list screen with
 * that category's id and name.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.Classify;

import java.util.List;

/**
 * Description: 分类右侧Recycler适配器
 */
public class MallClassifyRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private Classify mClassify;

    // 是否有Header
    private boolean mHasHeader = false;

    /**
     * View types. The header exists only when adList is non-empty, and the group row only when
     * productCategoryList is non-empty.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_NORMAL = 3;

    private int mBannerHeight = 0;
    private int mImgWidth = 0;

    public MallClassifyRightAdapter(Context context) {
        this.mContext = context;
        // Cell image width is a quarter of the screen minus 4dp. For example, a 1080px screen
        // where dp2px(4) is 12 gives 270 - 12 = 258px.
        mImgWidth = ScreenUtils.getScreenWidth() / 4 - SizeUtils.dp2px(4);
        // Banner height is two fifths of three quarters of the screen minus 20dp, using integer
        // math. For example, 1080px with dp2px(20) = 60 gives (810 - 60) * 2 / 5 = 300px.
        mBannerHeight = (ScreenUtils.getScreenWidth() * 3 / 4 - SizeUtils.dp2px(20)) * 2 / 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            // Rows are inflated without a parent, so the root layout params in each XML layout are
            // not applied.
            viewHolder = new HeaderViewHolder(View.inflate(mContext, R.layout.mall_layout_classify_right_banner, null));
        } else if (viewType == TYPE_GROUP) {
            viewHolder = new GroupViewHolder(View.inflate(mContext, R.layout.mall_layout_classify_right_group_item, null));
        } else {
            viewHolder = new NormalViewHolder(View.inflate(mContext, R.layout.mall_layout_classify_right_item, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            // Pages are bound only when adList is present. getItemCount adds a header only when
            // adList is also non-empty.
            final List<Classify.ClassifyBanner> bannerItems = mClassify.adList;
            if (bannerItems != null) {
                HeaderViewHolder headerVH = (HeaderViewHolder) holder;
                // Looping is turned off, so the banner stops at its first and last page instead of
                // wrapping.
                headerVH.bannerView.setCanLoop(false);
                headerVH.bannerView.setPages(new CBViewHolderCreator<BannerHolderView>() {
                    @Override
                    public BannerHolderView createHolder() {
                        return new BannerHolderView();
                    }
                }, bannerItems);
            }
        } else if (viewType == TYPE_NORMAL) {
            NormalViewHolder normalVH = (NormalViewHolder) holder;
            // Category cells come after the fixed rows. With a header, position 2 maps to index 0.
            // Without one, the group row is at 0, so position 1 maps to index 0.
            final Classify.ProductCategory productCategory = mClassify.productCategoryList.get(position - (mHasHeader ? 2 : 1));
            if (productCategory != null) {
                GlideUtil.getInstance().loadUrl(normalVH.imageView, productCategory.categoryImage);
                normalVH.textView.setText(productCategory.categoryName == null ? "" : productCategory.categoryName);
                normalVH.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the category id and name as route extras. A null name is sent as
                        // null, unlike the text shown, which falls back to "".
                        ARouter.getInstance().build("/mall/classifyProductList")
                                .withString("third_category_id", productCategory.categoryId)
                                .withString("third_category_name", productCategory.categoryName)
                                .navigation();
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With a header: 0 is the header, 1 is the group, and the rest are normal cells. Without a
        // header: 0 is the group and the rest are normal cells.
        return (position == 0 && mHasHeader) ? TYPE_HEADER :
                ((mHasHeader && position == 1) || !mHasHeader && position == 0 ? TYPE_GROUP : TYPE_NORMAL);
    }

    @Override
    public int getItemCount() {
        // mHasHeader is only ever set to true here; only setmClassify turns it back off.
        int cnt = 0;
        if (mClassify != null) {
            if (mClassify.adList != null && mClassify.adList.size() > 0) {
                cnt += 1;
                mHasHeader = true;
            }
            if (mClassify.productCategoryList != null && mClassify.productCategoryList.size() > 0) {
                // The group row is counted together with the categories. For example, a banner
                // plus 5 categories gives 1 + 1 + 5 = 7 rows. A banner with no categories gives 1.
                cnt += 1 + mClassify.productCategoryList.size();
            }
        }
        return cnt;
    }

    public void setmClassify(Classify mClassify) {
        this.mClassify = mClassify;
        // Clears the header flag so the next getItemCount decides it again for the new data.
        mHasHeader = false;
    }

    public void setLayoutManager(final RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Keeps the lookup that was installed before, so non-full-width rows still defer to
            // it.
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            final int spanCount = gridLayoutManager.getSpanCount();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Header and group rows take all spanCount columns; every other row asks the
                    // earlier lookup.
                    return (type == TYPE_HEADER || type == TYPE_GROUP) ? spanCount : lookup.getSpanSize(position - 2);
                }
            });
        }
    }

    /**
     * ConvenientBanner page holder. createView builds the views once, and UpdateUI fills them for
     * each page.
     */
    public class BannerHolderView implements Holder<Classify.ClassifyBanner> {
        private ImageView imageView;
        private TextView textView;

        @Override
        public View createView(Context context) {
            View root = View.inflate(context, R.layout.mall_layout_classify_right_banner_item, null);
            imageView = root.findViewById(R.id.mall_classify_right_banner_item_img);
            textView = root.findViewById(R.id.mall_classify_right_banner_item_txt);
            return root;
        }

        @Override
        public void UpdateUI(Context context, int position, Classify.ClassifyBanner data) {
            // Entries with no adUrl are skipped, so the page keeps whatever it showed before.
            if (data != null && data.adUrl != null) {
                GlideUtil.getInstance().loadUrl(imageView, data.adUrl);
                textView.setText(data.content == null ? "" : data.content);
            }
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        ConvenientBanner bannerView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // The banner height is set here, before first layout, from the value computed in the
            // constructor.
            bannerView = itemView.findViewById(R.id.mall_classify_right_banner);
            ViewGroup.LayoutParams bannerLp = bannerView.getLayoutParams();
            if (bannerLp != null) {
                bannerLp.height = mBannerHeight;
            }
        }
    }

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        public GroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imageView;
        TextView textView;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mall_classify_right_item_root);
            imageView = itemView.findViewById(R.id.mall_classify_right_item_img);
            textView = itemView.findViewById(R.id.mall_classify_right_item_txt);
            // The cast requires the image's parent in the item layout to be a LinearLayout;
            // otherwise a ClassCastException is thrown.
            LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            if (imgLp != null) {
                imgLp.width = mImgWidth;
            }
        }
    }

}
