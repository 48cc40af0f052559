package com.fenrora.lifetime.commonutils.view.stickyadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Supplies a header view for any list position. invalidate lets implementations drop cached header
 * views.
 */
public interface HeaderProvider {

    /**
     * Get the header view for the adapter position
     *
     * @param parent    Recyclerview containing the headers
     * @param position  Position of any item within the list that is underneath the header view
     * @return  Header view
     */
    View getHeader(RecyclerView parent, int position);

    /**
     * Clear any caches you might have
     */
    void invalidate();

}
