/*
 * Positions run headers first, then the wrapped items, then footers, and every mapping adds or
 * subtracts mHeaders.size(). An observer on the wrapped adapter passes its changes on, shifted
 * past the headers. Header and footer views are shown through FixedHolder rows whose view type
 * encodes the view's index in mFixedViews, so onCreateViewHolder can hand back the view itself.
 * setLayoutManager installs a span lookup that widens headers, footers and pinned positions to a
 * full grid row.
 */
package com.fenrora.lifetime.commonutils.view.refresh;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps an adapter with header views before and footer views after its items. Changes of the
 * wrapped adapter are passed on. An item click gives the wrapped adapter's position. In a grid,
 * headers, footers and pinned positions take a whole row.
 */
public class RecyclerAdapterWithHF<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header and footer views get the type TYPE_FIXED + their index in mFixedViews. */
    private static final int TYPE_FIXED = -0x10000;

    private final RecyclerView.Adapter<VH> mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();
    /**
     * Grows as views are first seen and never shrinks, so a view keeps its type.
     */
    private final List<View> mFixedViews = new ArrayList<>();
    private final Set<Integer> mPinPositions = new HashSet<>();
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapterWithHF(RecyclerView.Adapter<VH> adapter) {
        mAdapter = adapter;
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // With 2 headers, an insert at wrapped position 5 becomes position 7 here.
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is not shifted; a full refresh is used instead.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeader(View view) {
        mHeaders.add(view);
        // A full refresh, since every later position shifts by one.
        notifyDataSetChanged();
    }

    public void addFooter(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    public void removeFooter(View view) {
        // Notifies only when the view was a footer, so removing an absent one costs nothing.
        if (mFooters.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public boolean hasFooter(View view) {
        return mFooters.contains(view);
    }

    public int getFootSize() {
        return mFooters.size();
    }

    /**
     * Makes the row at this adapter position span a whole grid row.
     */
    public void addPinPosition(int position) {
        // No refresh is started; it takes effect at the next span lookup, which compares the set
        // with this adapter's positions, headers included.
        mPinPositions.add(position);
    }

    public void notifyDataSetChangedHF() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Must be called with the grid given to the RecyclerView; it only installs the span lookup
        // and does not set the manager. Other managers are ignored.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 columns, a header returns 3 and an ordinary item 1.
                    return isFullRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    private boolean isFullRow(int position) {
        return position < mHeaders.size() || position >= mHeaders.size() + mAdapter.getItemCount()
                || mPinPositions.contains(position);
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        View fixed;
        // With 2 headers and 5 items, position 8 gives itemPosition 6, past the 5 items, so footer
        // index 1.
        int itemPosition = position - mHeaders.size();
        if (itemPosition < 0) {
            fixed = mHeaders.get(position);
        } else if (itemPosition < mAdapter.getItemCount()) {
            // Wrapped types pass through unchanged, so they must stay out of the range from
            // TYPE_FIXED upward.
            return mAdapter.getItemViewType(itemPosition);
        } else {
            fixed = mFooters.get(itemPosition - mAdapter.getItemCount());
        }
        if (!mFixedViews.contains(fixed)) {
            mFixedViews.add(fixed);
        }
        // The first view seen gets TYPE_FIXED, the next TYPE_FIXED + 1, and so on.
        return TYPE_FIXED + mFixedViews.indexOf(fixed);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types in the fixed range map to a stored view; all others go to the wrapped
        // adapter.
        if (viewType >= TYPE_FIXED && viewType < TYPE_FIXED + mFixedViews.size()) {
            View fixed = mFixedViews.get(viewType - TYPE_FIXED);
            if (fixed.getLayoutParams() == null) {
                // A header or footer inflated without a parent spans the list's width.
                fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FixedHolder(fixed);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) {
            // Fixed views are shown as they are and never bound.
            return;
        }
        // The wrapped adapter gets its own position, with the headers taken off.
        mAdapter.onBindViewHolder((VH) holder, position - mHeaders.size());
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputed at click time, since headers or items may have shifted since
                    // binding; clicks outside the wrapped range are dropped.
                    int itemPosition = holder.getAdapterPosition() - mHeaders.size();
                    if (itemPosition >= 0 && itemPosition < mAdapter.getItemCount()) {
                        mOnItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, itemPosition);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
            // A view can have only one parent, so it is detached from any earlier one before
            // RecyclerView adds it.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // A header or footer inflated without a parent spans the list's width.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
