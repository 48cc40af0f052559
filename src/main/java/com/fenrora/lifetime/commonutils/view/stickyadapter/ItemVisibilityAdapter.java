package com.fenrora.lifetime.commonutils.view.stickyadapter;

/**
 * Implemented by the adapter so callers can ask whether an adapter position, such as a header,
 * counts as visible.
 */
public interface ItemVisibilityAdapter {

    /**
     * Check adapter to see if position is a visible item.
     * {@link RecyclerView.ViewHolder#getAdapterPosition()} for visible list indexing.  Items such
     * as headers are invisible to {@link RecyclerView.ViewHolder#getAdapterPosition()} but will be
     * visible to adapter.
     *
     * @param adapterPosition   adapter position
     * @return  Return true if position represents a visible item
     */
    boolean isPositionVisible(int adapterPosition);

}
