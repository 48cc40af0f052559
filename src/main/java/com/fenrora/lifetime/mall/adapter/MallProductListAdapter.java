/*
 * Binds product rows with name, price, tagline, tag chips and image, and routes a tap to product
 * detail by spuId. Items come from setItems, which does not notify, so the caller refreshes the
 * list.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.FormatUtils;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.FlowTagLayout;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;

/**
 * Description: 商品列表适配器
 */
public class MallProductListAdapter extends RecyclerView.Adapter<MallProductListAdapter.ProductViewHolder> {

    private Context mContext;
    private List<ProductItem> mItems;

    public MallProductListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(View.inflate(mContext, R.layout.mall_layout_product_list_item, null));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        // Null entries are skipped, leaving whatever a recycled holder last displayed.
        final ProductItem item = mItems.get(position);
        if (item != null) {
            holder.nameTV.setText(item.productName == null ? "" : item.productName);
            // FormatUtils turns the raw price into display text using the context.
            holder.priceTV.setText(FormatUtils.formatPrice(mContext, item.productPrice));
            holder.assistNameTV.setText(item.productJingle == null ? "" : item.productJingle);
            // 标签
            if (item.tagList != null && item.tagList.size() > 0) {
                // Each bind creates a fresh tag adapter, so recycled rows never share tag state.
                MallTagProductAdapter<String> tagAdapter = new MallTagProductAdapter<>(mContext);
                holder.tagLayout.setAdapter(tagAdapter);
                tagAdapter.clearAndAddAll(item.tagList);
            } else {
                // Rows without tags drop their adapter; otherwise a recycled row would keep the
                // previous product's chips.
                holder.tagLayout.setAdapter(null);
            }
            // A small goods placeholder shows while the image loads.
            GlideUtil.getInstance().loadUrl(holder.imgIv, item.productImage, R.mipmap.placeholder_img_goods_small);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/mall/productDetail").withString("spuid", item.spuId).navigation();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    public void setItems(List<ProductItem> mItems) {
        // Only the reference changes; notifyDataSetChanged is left to the caller.
        this.mItems = mItems;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView imgIv;
        TextView nameTV;
        TextView priceTV;
        TextView assistNameTV;
        FlowTagLayout tagLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mall_product_list_item_root);
            imgIv = itemView.findViewById(R.id.mall_product_list_item_img);
            nameTV = itemView.findViewById(R.id.mall_product_list_item_name);
            assistNameTV = itemView.findViewById(R.id.mall_product_list_item_assist);
            priceTV = itemView.findViewById(R.id.mall_product_list_item_price);
            tagLayout = itemView.findViewById(R.id.mall_product_list_item_flow);
        }
    }

}
