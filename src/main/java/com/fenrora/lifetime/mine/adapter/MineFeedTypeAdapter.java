/*
 * Lets the user pick exactly one feedback type from a list of radio rows. A click on the row or on
 * its radio button goes through checkItem. checkItem rewrites every item's isChecked flag and
 * redraws, and the bind step draws each radio button from that flag. getCheckedItem exposes the
 * last item picked.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.FeedbackItem;

import java.util.List;

/**
 * @description: 反馈类型
 */
public class MineFeedTypeAdapter extends RecyclerView.Adapter<MineFeedTypeAdapter.ViewHolder> {

    private Context mContent;

    private List<FeedbackItem> mItems;

    private FeedbackItem checkedItem;

    public MineFeedTypeAdapter(Context context) {
        mContent = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(mContent, R.layout.mine_layout_feed_type_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeedbackItem item = mItems.get(position);
        if (item != null) {
            holder.name.setText(item.name == null ? "" : item.name);
            // The checked state always comes from the item's flag, never from the recycled view.
            holder.radioButton.setChecked(item.isChecked);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkItem(item);
                }
            });

            // The radio button consumes its own clicks, so it needs a listener as well to reach
            // checkItem.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkItem(item);
                }
            });
        }
    }

    private void checkItem(FeedbackItem item) {
        // Matches by equals, so every item equal to the clicked one is checked and all others
        // cleared, while checkedItem keeps the clicked instance. The full refresh then redraws
        // each radio button from these flags.
        for (FeedbackItem fi : mItems) {
            if (fi.equals(item)) {
                fi.isChecked = true;
                checkedItem = item;
            } else {
                fi.isChecked = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public List<FeedbackItem> getItems() {
        return mItems;
    }

    public void setItems(List<FeedbackItem> mItems) {
        this.mItems = mItems;
    }

    /**
     * Null until a row has been clicked.
     */
    public FeedbackItem getCheckedItem() {
        return checkedItem;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        RadioButton radioButton;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.mine_feed_type_item_root);
            radioButton = itemView.findViewById(R.id.mine_feed_type_item_check);
            name = itemView.findViewById(R.id.mine_feed_type_item_name);
        }
    }
}
