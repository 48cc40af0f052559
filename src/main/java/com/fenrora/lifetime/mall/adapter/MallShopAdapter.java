/*
 * Shows product cards with an image, name and price in a RecyclerView. The caller supplies the
 * list through setItems, and a null list yields zero rows. Each holder sets its image height to
 * half the screen width when it is created, and binding fills the image, title and price from the
 * ProductItem.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ScreenUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.ProductItem;

import java.util.List;
import java.util.Locale;

public class MallShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ProductItem> items;

    public MallShopAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item layout's root layout_ attributes are not applied to the
        // card.
        return new ViewHolder(View.inflate(mContext, R.layout.mall_layout_product_max_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list must be non-null here; getItemCount returns 0 when it is null, so this is not
        // reached then.
        ProductItem item = items.get(position);
        if(item != null){
            ViewHolder viewHolder = (ViewHolder) holder;
            // The image loads without animation, using the icon mipmap as its placeholder.
            GlideUtil.getInstance().loadUrlDontAnimate(viewHolder.imgView, item.productImage, com.fenrora.lifetime.mall.R.mipmap.icon);
            viewHolder.titleView.setText(item.productName);
            // The price goes through the mall_price format string with the device's default
            // locale.
            viewHolder.priceView.setText(String.format(Locale.getDefault(), mContext.getString(R.string.mall_price),
                    item.productPrice));
        }
    }

    @Override
    public int getItemCount() {
        return items == null?0:items.size();
    }

    /**
     * The list is only stored; the caller must notify the adapter to redraw.
     */
    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView titleView;
        TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
            imgView = (ImageView) itemView.findViewById(com.fenrora.lifetime.mall.R.id.mall_main_item_img);
            titleView = (TextView) itemView.findViewById(com.fenrora.lifetime.mall.R.id.mall_main_item_title);
            priceView = (TextView) itemView.findViewById(com.fenrora.lifetime.mall.R.id.mall_main_item_price);
            // The cast needs the image's parent to be a LinearLayout. The height is half the
            // screen width, e.g. 1080 gives 540, and it is set once per holder.
            LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            if(imgParams != null){
                imgParams.height = ScreenUtils.getScreenWidth() / 2;
            }
        }
    }
}
