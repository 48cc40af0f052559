/*
 * Shows products as rows with image, name and formatted price; tapping a row opens product detail
 * for its spuId. setItems only swaps the list reference and does not notify, so the caller must
 * refresh the RecyclerView itself.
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
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;
import java.util.Locale;

public class MallMaxProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ProductItem> items;

    public MallMaxProductAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item's root layout params from XML are not applied.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mall_layout_product_max_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Null entries are skipped, so a recycled holder keeps its previous contents and click
        // listener.
        final ProductItem item = items.get(position);
        if (item != null) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/mall/productDetail").withString("spuid", item.spuId).navigation();
                }
            });
            // A small goods placeholder shows while the image loads.
            GlideUtil.getInstance().loadUrlSource(viewHolder.imgView, item.productImage, R.mipmap.placeholder_img_goods_small);
            viewHolder.titleView.setText(item.productName);
            // The price is inserted into the mall_price string resource using the device's default
            // locale.
            viewHolder.priceView.setText(String.format(Locale.getDefault(), mContext.getString(R.string.mall_price), item.productPrice));
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        ImageView imgView;
        TextView titleView;
        TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mall_main_item_root);
            imgView = itemView.findViewById(R.id.mall_main_item_img);
            titleView = itemView.findViewById(R.id.mall_main_item_title);
            priceView = itemView.findViewById(R.id.mall_main_item_price);
        }
    }
}
