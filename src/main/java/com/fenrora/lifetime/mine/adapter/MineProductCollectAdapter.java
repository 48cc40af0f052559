/*
 * Shows collected products as rows with name, price, image and a checkbox, and has two modes. In
 * browse mode, tapping a row opens the product detail route with the item's spuId. In edit mode
 * the checkbox appears and writes the item's isChecked flag. Selection lives in the CollectProduct
 * objects, so a rebind restores each checkbox. After every checkbox tap the adapter recomputes
 * whether all items are checked and reports it through OnProductCollectListener. setCheckedAll
 * goes the other way, writing every item and redrawing.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.util.FormatUtils;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.CollectProduct;

import java.util.List;

public class MineProductCollectAdapter extends RecyclerView.Adapter<MineProductCollectAdapter.ViewHolder> {
    private Context mContent;
    private List<CollectProduct> mItems;
    /**
     * Starts in browse mode: checkboxes hidden and rows open product detail.
     */
    private boolean isEditState = false;
    private OnProductCollectListener onProductCollectListener;

    /**
     * mItems stays null until setItems is called; getItemCount reports zero until then.
     */
    public MineProductCollectAdapter(Context context) {
        this.mContent = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's root layout_ attributes from the XML are not applied.
        View itemView = View.inflate(mContent, R.layout.mine_layout_product_collect_item, null);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CollectProduct item = mItems.get(position);
        // Null entries are skipped without binding any values.
        if (item == null) {
            return;
        }
        //名称
        String productName = item.productName == null ? "" : item.productName;
        holder.productName.setText(productName);

        //价格
        String productPrice = FormatUtils.formatPrice(mContent, item.productPrice);
        holder.productPrice.setText(productPrice);

        //图片
        GlideUtil.getInstance().loadUrl(holder.imageView, item.productImage,R.mipmap.placeholder_img_goods_small);

        //是否选中
        holder.checkBox.setChecked(item.isChecked);

        // Only the last row swaps its separator for the bottom line. For example, with 3 items,
        // position 2 shows bottomLine and positions 0 and 1 show contentLine.
        if (position == mItems.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.contentLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.contentLine.setVisibility(View.VISIBLE);
        }

        //是否处于编辑状态
        holder.checkBox.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        // In edit mode the row click is cleared, so a tap only toggles the checkbox. In browse
        // mode the row opens the product detail.
        if (isEditState) {
            holder.rootView.setOnClickListener(null);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the checkbox after the toggle so the item's flag matches what the user
                    // sees, then recomputes the all-checked state.
                    item.isChecked = holder.checkBox.isChecked();
                    if (onProductCollectListener != null) {
                        onProductCollectListener.onCheckedAll(isCheckedAll());
                    }
                }
            });
        } else {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance()
                            .build("/mall/productDetail")
                            .withString("spuid",item.spuId)
                            .navigation();
                }
            });
        }
    }

    /**
     * Null entries are skipped. notifyDataSetChanged rebinds every row so the checkboxes show the
     * new flags, and the listener is not called.
     */
    private void checkedAll(boolean isCheckedAll) {
        if (mItems != null) {
            for (CollectProduct cp : mItems) {
                if (cp != null) {
                    cp.isChecked = isCheckedAll;
                }
            }
            notifyDataSetChanged();
        }
    }

    // null entries are skipped; any unchecked entry means not all are checked
    private boolean isCheckedAll() {
        boolean result = false;
        if (mItems != null) {
            for (CollectProduct cp : mItems) {
                if (cp != null && !cp.isChecked) {
                    return result;
                }
            }
            // Reached only when no entry is unchecked, which includes an empty list; a null list
            // falls through and returns false.
            result = true;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        CheckBox checkBox;
        ImageView imageView;
        TextView productName;
        TextView productPrice;
        View contentLine;
        View bottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView.findViewById(R.id.mine_product_collect_item_root);
            this.checkBox = itemView.findViewById(R.id.mine_product_collect_item_cb);
            this.imageView = itemView.findViewById(R.id.mine_product_collect_item_img);
            this.productName = itemView.findViewById(R.id.mine_product_collect_item_name);
            this.productPrice = itemView.findViewById(R.id.mine_product_collect_item_price);
            this.contentLine = itemView.findViewById(R.id.mine_product_collect_item_content_line);
            this.bottomLine = itemView.findViewById(R.id.mine_product_collect_item_bottom_line);
        }
    }

    public List<CollectProduct> getItems() {
        return mItems;
    }

    /**
     * Only stores the reference; the caller must notify the adapter for rows to redraw.
     */
    public void setItems(List<CollectProduct> mItems) {
        this.mItems = mItems;
    }

    /**
     * Rebinds all rows so checkboxes appear or disappear and the row and checkbox listeners switch
     * to match.
     */
    public void setEditState(boolean editState) {
        isEditState = editState;
        notifyDataSetChanged();
    }

    public boolean isEditState() {
        return isEditState;
    }

    public void setOnProductCollectListener(OnProductCollectListener onProductCollectListener) {
        this.onProductCollectListener = onProductCollectListener;
    }

    /**
     * Marks every item checked or unchecked and redraws, without calling onCheckedAll.
     */
    public void setCheckedAll(boolean isCheckedAll) {
        checkedAll(isCheckedAll);
    }

    public interface OnProductCollectListener {
        void onCheckedAll(boolean isCheckedAll);
    }
}
