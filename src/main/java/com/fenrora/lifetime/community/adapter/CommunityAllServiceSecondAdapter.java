/*
 * Fills one category's grid of service cells from a sub-list given at construction. Two flags set
 * by the owner control the edit icon: setVisible shows or hides it, and setFirst picks which image
 * it uses. Each item's getMyService value sets the icon's selected state. Taps are passed by
 * adapter position to the OnItemClickListener, which the parent adapter wires up when it binds the
 * row.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;

import java.util.List;

public class CommunityAllServiceSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommunityAllServiceBean.SubListBean> list;
    Context context;
    private boolean isVisible, isFirst;

    public CommunityAllServiceSecondAdapter(List<CommunityAllServiceBean.SubListBean> list) {
        this.list = list;
    }

    /**
     * Each flag setter rebinds every cell, so calling both in a row causes two full refreshes.
     */
    public void setFirst(boolean first) {
        isFirst = first;
        this.notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.community_gridview_item, viewGroup, false);
        context = viewGroup.getContext();
        Holder holder = new Holder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final Holder myHolder = (Holder) viewHolder;
        myHolder.textView.setText(list.get(i).getCategoryName());
        if (isVisible) {
            myHolder.add.setVisibility(View.VISIBLE);
            // The first grid uses the combined_shape image, and all others use the
            // community_item_add_sel drawable.
            if (isFirst) {
                myHolder.add.setImageResource(R.mipmap.combined_shape);
            } else {
                myHolder.add.setImageResource(R.drawable.community_item_add_sel);
            }
        } else {
            myHolder.add.setVisibility(View.INVISIBLE);
        }
        // Only the exact value N clears the selected state; any other value, including null, marks
        // the item as selected.
        if (TextUtils.equals(list.get(i).getMyService(), "N")) {
            myHolder.add.setSelected(false);
        } else {
            myHolder.add.setSelected(true);
        }
        // Appending an empty string passes the text null to the loader when the icon URL is null.
        GlideUtil.getInstance().loadUrlNoDefault(myHolder.imageView, list.get(i).getIconUrl() + "");
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myHolder.getAdapterPosition();
                // The listener is called without a null check, so it must be set before the first
                // tap; the parent adapter sets it during binding.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView, add;

        private Holder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.community_gridview_item_text);
            imageView = itemView.findViewById(R.id.community_gridview_item_img);
            add = itemView.findViewById(R.id.community_gridview_item_add);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
