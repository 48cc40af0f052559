/*
 * Holds a fixed index, title and entry list given at construction; subclasses supply the block's
 * single view type and make and fill its rows.
 */
package com.fenrora.lifetime.commonutils.view.indexablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A block of entries shown above an indexed list under its own index letter (index) and title
 * (indexTitle), such as recently used or located entries. Its rows have their own view type.
 */
public abstract class IndexableHeaderAdapter<T extends IndexableEntity> {

    private final String mIndex;
    private final String mIndexTitle;
    private final List<T> mData;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> data) {
        mIndex = index;
        mIndexTitle = indexTitle;
        mData = data;
    }

    public String getIndex() {
        return mIndex;
    }

    public String getIndexTitle() {
        return mIndexTitle;
    }

    public List<T> getData() {
        // Returns the list passed to the constructor itself, so later changes to it show through.
        return mData;
    }

    /**
     * One type for every row of the block, kept apart from the list's other row types.
     */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, int originalPosition);
}
