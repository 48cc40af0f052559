/*
 * Header section for an indexable city list that borrows its row views from another
 * IndexableAdapter, so header entries are created and bound exactly like ordinary content rows.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.view.indexablerecyclerview.IndexableAdapter;
import com.fenrora.lifetime.commonutils.view.indexablerecyclerview.IndexableEntity;
import com.fenrora.lifetime.commonutils.view.indexablerecyclerview.IndexableHeaderAdapter;

import java.util.List;

public class CitySelectHeaderAdapter<T extends IndexableEntity>  extends IndexableHeaderAdapter<T> {

    private IndexableAdapter<T> mAdapter;

    /**
     * Passes the section index, title and entries to the base class, and keeps the adapter that
     * will create and bind each header row.
     */
    public CitySelectHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle,
                                   List<T> data) {
        super(index, indexTitle, data);
        this.mAdapter = adapter;
    }

    @Override
    public int getItemViewType() {
        return Integer.MAX_VALUE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return mAdapter.onCreateContentViewHolder(parent);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, int originalPosition) {
        mAdapter.onBindContentViewHolder(holder, entity, originalPosition);
    }
}
