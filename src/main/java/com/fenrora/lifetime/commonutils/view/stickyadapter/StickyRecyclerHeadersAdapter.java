package com.fenrora.lifetime.commonutils.view.stickyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter class used by {@link StickyRecyclerHeadersDecoration} to generate the headers for a
 * {@link RecyclerView}
 * @param <VH>  Simple ViewHolder for headers
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     * Allows grouping items with a common anchor item.
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * 创建自定义viewholder视图
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     *绑定视图
     */
    void onBindHeaderViewHolder(VH holder, int position);

    /**
     *总的条目
     */
    int getItemCount();

}
