/*
 * RecyclerView adapter base for a single item layout. onCreateViewHolder always builds a
 * BaseAdapterHelper and casts it to H. onBindViewHolder hands the item to convert, then attaches
 * the registered click and long-click listeners to each matching view id. Listeners are keyed by
 * view id, so registering a second listener for the same id replaces the first.
 */
package com.fenrora.lifetime.commonutils.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list with one item layout. Subclasses bind an item in convert; clicks
 * on views inside an item go to the listener registered for that view id.
 */
public abstract class BaseQuickAdp<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private final SparseArray<onInternalClickListener<T>> mInViewListeners = new SparseArray<>();

    public BaseQuickAdp(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        // A null list becomes a new empty list. A non-null list is kept as given, so the caller's
        // later changes to it show up after a notify call.
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(H helper, T item, int position);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        // The cast is unchecked, so H must be a type BaseAdapterHelper can be assigned to, or a
        // ClassCastException follows where the holder is used as H.
        return (H) new BaseAdapterHelper(view, mContext);
    }

    @Override
    public void onBindViewHolder(final H holder, int position) {
        final T item = mData.get(position);
        convert(holder, item, position);
        for (int i = 0; i < mInViewListeners.size(); i++) {
            final onInternalClickListener<T> listener = mInViewListeners.valueAt(i);
            // View ids that this item layout doesn't contain are skipped.
            View view = holder.itemView.findViewById(mInViewListeners.keyAt(i));
            if (view == null) {
                continue;
            }
            // New listener objects are set on every bind, replacing those attached for whatever
            // item this holder showed before.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so a moved item reports where it is now. NO_POSITION, as for a holder
                    // being removed, ends the click.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.OnClickListener(holder.itemView, v, pos, mData.get(pos));
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    listener.OnLongClickListener(holder.itemView, v, pos, mData.get(pos));
                    // Returning true marks the long click as consumed, so no ordinary click is
                    // delivered after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnInViewClickListener(int viewId, onInternalClickListener<T> listener) {
        mInViewListeners.put(viewId, listener);
    }

    public interface onInternalClickListener<T> {
        void OnClickListener(View parentV, View v, Integer position, T values);

        void OnLongClickListener(View parentV, View v, Integer position, T values);
    }

    /**
     * A listener that does nothing; override the events wanted.
     */
    public static class onInternalClickListenerImpl<T> implements onInternalClickListener<T> {
        @Override
        public void OnClickListener(View parentV, View v, Integer position, T values) {
        }

        @Override
        public void OnLongClickListener(View parentV, View v, Integer position, T values) {
        }
    }
}
