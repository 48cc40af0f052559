/*
 * Shows channels in a RecyclerView with sticky section headers, grouping rows by the first
 * character of their channel type name. notifyData swaps in a new list and redraws. Each row shows
 * an image, the name, the topic count, and either an add button or a followed state. Taps on the
 * row or on the add button go to an OnItemClickListener along with the tapped channel.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.Channel;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.stickyadapter.StickyRecyclerHeadersAdapter;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.NormalHolder> implements StickyRecyclerHeadersAdapter<ChannelAdapter.HeaderAdapter> {

    /**
     * Held by reference from notifyData. It may be null, which counts as zero rows.
     */
    private List<Channel.ChannelVosBean> datas;
    private OnItemClickListener clickListener;

    public void notifyData(List<Channel.ChannelVosBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Returns the channel type name, not the channel. It feeds both the header id and the header
     * text.
     */
    public String getItem(int position) {
        return datas.get(position).getChannelTypeName();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ChannelAdapter.NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_content_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        Channel.ChannelVosBean channelVosBean = datas.get(position);
        GlideUtil.getInstance().loadUrlRadius4dp(holder.channel_img,channelVosBean.getChannelImage(),R.mipmap.placeholder_img_square_big);
        holder.channel_name.setText(channelVosBean.getChannelName());
        holder.channel_count.setText("话题数:" + channelVosBean.getChannelArticleNum());
        // Only the exact string "Y" means the channel is already followed: the add button is
        // hidden and the state label is shown. Any other value, including null, shows the add
        // button.
        if ("Y".equals(channelVosBean.getAlreadyConcern())) {
            holder.mChannel_add.setVisibility(View.GONE);
            holder.channel_state.setVisibility(View.VISIBLE);
        } else {
            holder.mChannel_add.setVisibility(View.VISIBLE);
            holder.channel_state.setVisibility(View.GONE);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first character of the type name, so names that
        // start with the same character share a header id; a name starting with 'A' gives 65. The
        // type name must be non-empty.
        return getItem(position).charAt(0);
    }

    @Override
    public HeaderAdapter onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderAdapter(LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_header_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderAdapter holder, int position) {
        // The header shows the whole type name of the row at this position, not only its first
        // character.
        holder.item_text.setText(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView channel_name;
        TextView channel_count;
        TextView channel_state;
        ImageView channel_img;
        View mChannel_add;

        public NormalHolder(View itemView) {
            super(itemView);
            channel_name = itemView.findViewById(R.id.channel_name);
            channel_count = itemView.findViewById(R.id.channel_count);
            channel_state = itemView.findViewById(R.id.channel_state);
            channel_img = itemView.findViewById(R.id.channel_img);
            mChannel_add = itemView.findViewById(R.id.channel_add);
            // Both the add button and the row root use this holder as their listener, and onClick
            // tells them apart by view id.
            mChannel_add.setOnClickListener(this);
            itemView.findViewById(R.id.rootView).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Rows that are being removed or moved report NO_POSITION. Such taps are dropped
            // instead of indexing datas with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            if (v.getId() == R.id.rootView) {
                // With no listener set, taps do nothing.
                if (clickListener != null)
                    clickListener.onOnItemClick(itemView, datas.get(getAdapterPosition()));
            } else if (v.getId() == R.id.channel_add) {
                if (clickListener != null)
                    clickListener.OnChannelAddClick(datas.get(getAdapterPosition()));
            }

        }
    }

    class HeaderAdapter extends RecyclerView.ViewHolder {

        TextView item_text;

        public HeaderAdapter(View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.item_text);
        }
    }

    public interface OnItemClickListener {
        void onOnItemClick(View v, Channel.ChannelVosBean channelVosBean);

        void OnChannelAddClick(Channel.ChannelVosBean channelVosBean);

    }
}
