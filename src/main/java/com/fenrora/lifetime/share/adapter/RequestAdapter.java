/*
 * Adapter for the exchange requests of a treasure detail. Each row shows only the request's image,
 * and a tap anywhere on the row passes the bean and position to an optional ItemClickListener.
 * setData replaces the list and addData appends to it, and each is followed by a full redraw.
 */
package com.fenrora.lifetime.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.ShapedImageView;
import com.fenrora.lifetime.share.R;

import java.util.ArrayList;
import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.RequestHolder> {
    private Context mContext;

    /**
     * Empty at the start so addData can run first. setData makes this the caller's own list, which
     * addData then grows.
     */
    private List<TreasureDetailsBean.ExchangeRequestListBean> mData = new ArrayList<>();

    private ItemClickListener mItemClickListener;

    /**
     * 构造方法
     */
    public RequestAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<TreasureDetailsBean.ExchangeRequestListBean> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }


    @Override
    public RequestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_treasure_details_request, parent, false);
        return new RequestHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RequestHolder holder, final int position) {
        final TreasureDetailsBean.ExchangeRequestListBean exchangeRequestListBean = mData.get(position);


        // The small goods placeholder shows while the image URL loads.
        GlideUtil.getInstance().loadUrlSource(holder.mRatioImageView, exchangeRequestListBean.getHeadImg(), R.mipmap.placeholder_img_goods_small);

        // The listener is set on itemView at each bind, replacing the one from a recycled row, so
        // the captured bean and position always match the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setItemClickListener has been called.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, exchangeRequestListBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class RequestHolder extends RecyclerView.ViewHolder {
        public ShapedImageView mRatioImageView;

        public RequestHolder(View itemView) {
            super(itemView);
            mRatioImageView = itemView.findViewById(R.id.exchangeTreasureIv);
        }
    }

    /**
     * 设置Item点击监听
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, TreasureDetailsBean.ExchangeRequestListBean request, int position);
    }

    /**
     * Appends to the current list, which after setData is the caller's list, then redraws all
     * rows.
     */
    public void addData(List<TreasureDetailsBean.ExchangeRequestListBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
