/*
 * Shows a list of keyword strings in a RecyclerView and passes taps to a registered listener. The
 * caller supplies the list through setmItems and the click callback through
 * setKeywordClickListener. A null list yields zero rows. Each bind sets the row text and attaches
 * a click handler that looks up the row's position only when the tap happens.
 */
package com.fenrora.lifetime.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.mall.R;

import java.util.List;

public class MallSearchKeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> mItems;
    private Context mContext;
    private OnKeywordClickListener keywordClickListener;

    public MallSearchKeywordAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item layout's root layout_ attributes are not applied to the
        // row.
        return new HisItemViewHolder(View.inflate(mContext, R.layout.mall_layout_search_keyword_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mItems != null){
            HisItemViewHolder hisItemVH = (HisItemViewHolder) holder;
            // A null entry is shown as empty text instead of being passed to setText.
            hisItemVH.textView.setText(mItems.get(position) == null ? "" : mItems.get(position));
            hisItemVH.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a row that has moved since binding
                    // reports its current index. NO_POSITION, for a row being removed, is skipped
                    // so that mItems.get is never given -1.
                    if (keywordClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        keywordClickListener.onKeywordClick(holder.getAdapterPosition(), mItems.get(holder.getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    /**
     * The list is only stored; the caller must notify the adapter for the RecyclerView to redraw.
     */
    public void setmItems(List<String> mItems) {
        this.mItems = mItems;
    }

    private class HisItemViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView textView;

        public HisItemViewHolder(View itemView) {
            super(itemView);
            // The click handler is attached to this root view, not to the text.
            rootView = itemView.findViewById(R.id.mall_search_keyword_root);
            textView = (TextView) itemView.findViewById(R.id.mall_search_keyword_txt);
        }
    }

    public interface OnKeywordClickListener{
        void onKeywordClick(int position, String keyword);
    }

    public void setKeywordClickListener(OnKeywordClickListener keywordClickListener) {
        this.keywordClickListener = keywordClickListener;
    }
}
