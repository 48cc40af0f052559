/*
 * Adapter for a category list in which one row is highlighted as selected. Binding and clicks
 * share a single selected index. A tap on an unselected row, or a call to setSelectItem, moves
 * that index, redraws every row and reports the new position and item to the listener. The
 * listener's flag is true for a user tap and false for a programmatic selection.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.Classify;

import java.util.List;

public class MallClassifyLeftAdapter extends RecyclerView.Adapter<MallClassifyLeftAdapter.ViewHolder> {
    private List<Classify>      items;
    private Context             mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * A value of -1 means no row is selected, so every row binds as unselected until a selection
     * is made.
     */
    private int                 selectedPosition = -1;

    public MallClassifyLeftAdapter(Context context) {
        this.mContext   = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContext, R.layout.mall_layout_classify_left_item, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Classify item = items.get(position);
        if (item != null) {
            // The selected row shows the marker view, 14sp text and a white background; other rows
            // hide the marker while keeping its space, and use 12sp text and a transparent
            // background.
            if (position == selectedPosition) {
                holder.blockView.setVisibility(View.VISIBLE);
                holder.textView.setTextSize(14.0F);
                holder.rootView.setBackgroundColor(0xffffffff);
            } else {
                holder.blockView.setVisibility(View.INVISIBLE);
                holder.textView.setTextSize(12.0F);
                holder.rootView.setBackgroundColor(0x0);

                // The handler reads the holder's current adapter position rather than the bound
                // one, so it stays correct if rows shift before the tap.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the index that is already selected is ignored, so the listener
                        // fires only on a change.
                        if (selectedPosition != holder.getAdapterPosition()) {
                            selectedPosition = holder.getAdapterPosition();
                            notifyDataSetChanged();

                            if (mItemClickListener != null) {
                                mItemClickListener.onItemSelected(selectedPosition, items.get(selectedPosition), true);
                            }
                        }
                    }
                });
            }

            holder.textView.setText(item.categoryName == null? "": item.categoryName);
        }
    }

    @Override
    public int getItemCount() {
        return items == null? 0: items.size();
    }

    public void setItems(List<Classify> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Unlike a tap, this always redraws and notifies, even for the current index; the list must be
     * set and the position valid, because the item is fetched for the listener.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();

        if (mItemClickListener != null) {
            mItemClickListener.onItemSelected(selectedPosition, items.get(selectedPosition), false);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View    rootView;
        View    blockView;
        TextView    textView;

        public ViewHolder(View itemView) {
            super(itemView);

            rootView    = itemView.findViewById(R.id.mall_classify_left_item_root);
            blockView   = itemView.findViewById(R.id.mall_classify_left_item_block);
            textView    = itemView.findViewById(R.id.mall_classify_left_item_txt);

            // Rows inflated with a null parent can lack layout params, so full width and content
            // height are given here.
            if (rootView.getLayoutParams() == null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(params);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemSelected(int position, Classify item, boolean lastSelect);
    }
}
