/*
 * Lists a single store's products in a RecyclerView. Each row shows an image, a name and a
 * formatted price, and a tap opens the product detail route with the item's spu id. Items come in
 * through setItems, and a null list shows no rows.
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
import com.fenrora.lifetime.commonutils.util.FormatUtils;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

/**
 * @功用: 单个商店商品adapter
 */

public class MallShopMaxProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Null until setItems is called; getItemCount treats null as empty.
     */
    private List<ProductItem> items;

    public MallShopMaxProductAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout parameters from the XML are not applied
        // against the RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mall_layout_shop_product_max_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductItem item = items.get(position);
        // Null entries are skipped without binding.
        if (item == null) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mall/productDetail").withString("spuid", item.spuId).navigation();
            }
        });
        GlideUtil.getInstance().loadUrlDontAnimate(viewHolder.imgView, item.productImage, R.mipmap.placeholder_img_goods_small);
        viewHolder.titleView.setText(item.productName);
        viewHolder.priceView.setText(FormatUtils.formatPrice(mContext, item.productPrice));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        ImageView imgView;
        TextView titleView;
        TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.mall_main_item_root);
            imgView = (ImageView) itemView.findViewById(R.id.mall_main_item_img);
            titleView = (TextView) itemView.findViewById(R.id.mall_main_item_title);
            priceView = (TextView) itemView.findViewById(R.id.mall_main_item_price);
        }
    }

    /**
     * Stores the reference without calling notifyDataSetChanged, so rows change only when the
     * caller notifies.
     */
    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

}
