/*
 * Abstract pair a subclass implements: one method makes a row holder, the other fills it from an
 * entry and its originalPosition.
 */
package com.fenrora.lifetime.commonutils.view.indexablerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Makes and binds the row views of the entries of an indexed list.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, int originalPosition);
}
