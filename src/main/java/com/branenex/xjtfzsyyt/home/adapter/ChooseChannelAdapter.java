/*
 * Lists channels to choose from, showing a name and an icon per row. The row whose id equals the
 * channel id given at construction is marked as selected. setData swaps the list and redraws, and
 * a row tap reports the position and the item to the listener.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.ChooseChannelBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseChannelAdapter extends RecyclerView.Adapter<ChooseChannelAdapter.ChooseChannelViewHolder> {

    private List<ChooseChannelBean> mList;
    private OnItemClickListener mItemClickListener;
    /**
     * Fixed at construction. An empty or null value leaves every row unselected.
     */
    private String channelId;

    public ChooseChannelAdapter(String channelId) {
        mList = new ArrayList<>();
        this.channelId = channelId;
    }

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public ChooseChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_channel, parent, false);
        // The listener is captured per holder here, so setItemClickListener must be called before
        // rows are created; holders made earlier keep the old listener.
        return new ChooseChannelViewHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ChooseChannelViewHolder holder, final int position) {
        holder.mChannelName.setText(mList.get(position).getChannelName());
        GlideUtil.getInstance().loadUrl(holder.mChannelIcon,mList.get(position).getChannelImage(),
                R.mipmap.placeholder_img_square_big);
        // Selection is shown through the selected state of the name view. Rebinding sets it both
        // ways, so recycled rows don't keep an old mark.
        if (!TextUtils.isEmpty(channelId) && mList.get(position).getId().equals(channelId)) {
            holder.mChannelName.setSelected(true);
        } else {
            holder.mChannelName.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setData(List<ChooseChannelBean> list) {
        // A non-null list is kept by reference, not copied. On null, clear() empties whatever list
        // mList last held, which may be one the caller passed in earlier.
        if (list != null) {
            mList = list;
        } else {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    public class ChooseChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView mChannelName;
        public ImageView mChannelIcon;
        private OnItemClickListener mOnItemClickListener;

        public ChooseChannelViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            mOnItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            mChannelName = itemView.findViewById(R.id.channelNameTv);
            mChannelIcon = itemView.findViewById(R.id.channelIv);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is -1 while the row is being removed or the list changes, and
            // such a tap is ignored.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The item is read from mList at tap time, so it reflects the latest setData.
                mOnItemClickListener.onItemClick(v, getAdapterPosition(), mList.get(getAdapterPosition()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, ChooseChannelBean bean);
    }
}
