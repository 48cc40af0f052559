/*
 * Feeds a category strip that has one tile per category item plus a trailing tile leading to the
 * full category page. The view type of each position decides how its tile is bound and where a tap
 * routes through ARouter: special-supply items open a shop, normal items open a product list for
 * that category, and the trailing tile opens the category screen. Tiles are square and sized so
 * that four and a half of them span the screen width.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.ClassifyItem;

import java.util.List;

public class MainClassifyAdapter extends RecyclerView.Adapter<MainClassifyAdapter.ViewHolder> {
    private static final int TYPE_SPECIAL   = 2;
    private static final int TYPE_NORMAL    = 3;
    private static final int TYPE_ALL       = 1;
    private static final float SCRENN_ITEM_COUNT = 4.5F;

    private Context                 mContent;
    private List<ClassifyItem>      mItems;
    private int                     mItemWidth;

    public MainClassifyAdapter(Context context) {
        mContent     = context;
        // The width is the screen width minus four 2dp gaps (the floor of 4.5), divided by 4.5 and
        // truncated. Example: a 1080px screen where 2dp is 6px gives (1080 - 24) / 4.5 = 234.67,
        // so 234px.
        mItemWidth   = (int) ((ScreenUtils.getScreenWidth() - ((int) Math.floor(SCRENN_ITEM_COUNT) * SizeUtils.dp2px(2.0F))) / SCRENN_ITEM_COUNT);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContent).inflate(R.layout.mall_layout_main_classify_item, parent, false);
        // Square params of the computed width replace the layout's own size on each new tile.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, mItemWidth);
        view.setLayoutParams(params);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int type = getItemViewType(position);

        // The trailing tile uses a fixed text and icon and needs no data item, so it still binds
        // when the list is null.
        if (type == TYPE_ALL) {
            holder.textView.setText("全部");
            holder.imageView.setImageResource(R.mipmap.mall_all);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/mall/classify").navigation();
                }
            });
        } else if (type == TYPE_SPECIAL) {
            // Special tiles use a fixed icon instead of the item's image, and they pass the item's
            // category id as the store id.
            final ClassifyItem item = mItems.get(position);
            if (item != null) {
                holder.textView.setText(item.categoryName);
                holder.imageView.setImageResource(R.mipmap.special_goods);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/mall/shop").withString("storeId", item.productCategoryId).navigation();
                    }
                });
            }
        } else {
            final ClassifyItem item = mItems.get(position);
            if (item != null) {
                holder.textView.setText(item.categoryName);
                GlideUtil.getInstance().loadUrl(holder.imageView, item.commendImage);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/mall/classifyProductList").withString("third_category_id", item.productCategoryId).withString("third_category_name", "").navigation();
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        // The last position is reserved for the trailing tile and is never looked up in mItems,
        // whose indices stop one short of the count.
        if (position == (getItemCount() - 1)) {
            type = TYPE_ALL;
        } else {
            ClassifyItem item = mItems.get(position);
            // Only an exact "Y" marks special supply; a null value, any other value, or a null
            // item counts as normal.
            if ((item != null) && ((item.isSpecialSupply != null) && item.isSpecialSupply.equals("Y"))) {
                type = TYPE_SPECIAL;
            } else {
                type = TYPE_NORMAL;
            }
        }

        return type;
    }

    @Override
    public int getItemCount() {
        // The extra slot is for the trailing tile, so a null list still yields a single tile.
        return mItems == null? 1: (mItems.size() + 1);
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller must
     * trigger a refresh after replacing it.
     */
    public void setItems(List<ClassifyItem> items) {
        mItems = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View        rootView;
        ImageView   imageView;
        TextView    textView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView    = itemView.findViewById(R.id.mall_main_classify_item_root);
            imageView   = itemView.findViewById(R.id.mall_main_classify_item_icon);
            textView    = itemView.findViewById(R.id.mall_main_classify_item_txt);
        }
    }
}
