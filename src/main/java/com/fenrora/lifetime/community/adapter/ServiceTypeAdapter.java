/*
 * Shows a list of service types, one row per bean with its name and an icon loaded from its URL.
 * Taps go to a single listener along with the bean. setData replaces the backing list and redraws.
 * onBindViewHolder reads each row's bean by position, and each holder forwards clicks with the
 * bean found at its current adapter position.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.ServiceTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务类型适配器
 */
public class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ServiceHolder> {
    private List<ServiceTypeBean> mList = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    /**
     * Takes effect only for holders created after this call, because each holder copies the
     * listener in its constructor. Set it before the list first lays out rows.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public ServiceTypeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ServiceTypeAdapter.ServiceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_type_layout, parent, false);
        return new ServiceHolder(view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(ServiceTypeAdapter.ServiceHolder holder, int position) {
        holder.mServiceTypeTitle.setText(mList.get(position).getServiceName());
        GlideUtil.getInstance().loadUrl(holder.mServiceTypeIcon, mList.get(position).getIconUrl());
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A non-null list is kept by reference, so later changes to it appear on the next redraw. A
     * null list empties the current list instead of being stored, so getItemCount never sees null.
     */
    public void setData(List<ServiceTypeBean> list) {
        if (list != null) {
            this.mList = list;
        } else {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Not static, so that onClick can read the adapter's mList directly.
     */
    public class ServiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mOnItemClickListener;
        public TextView mServiceTypeTitle;
        public ImageView mServiceTypeIcon;

        public ServiceHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            mOnItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
            mServiceTypeTitle = itemView.findViewById(R.id.itemServiceTypeTitle);
            mServiceTypeIcon = itemView.findViewById(R.id.itemServiceTypeIcon);

        }

        @Override
        public void onClick(View v) {
            // A click that arrives while the row has no adapter position, such as during its
            // removal, is dropped. Otherwise the bean is looked up at the position read at click
            // time.
            if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, getAdapterPosition(), mList.get(getAdapterPosition()));
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ServiceTypeBean serviceTypeBean);
    }
}
