package com.fenrora.lifetime.commonutils.view.stickyadapter;

import android.support.v7.widget.RecyclerView;

/**
 * Describes the list orientation of a {@link RecyclerView}.
 */
public interface OrientationProvider {

    /**
     * @return      The orientation of the list. Must be one of the constants OrientationHelper
     *              description.
     *
     * @see android.support.v7.widget.helper.OrientationHelper
     * @see android.support.v7.widget.LinearLayoutManager#HORIZONTAL
     * @see android.support.v7.widget.LinearLayoutManager#VERTICAL
     */
    int getOrientation(RecyclerView recyclerView);

    /**
     * @return  True if the layout direction is reverse or if the
     *          {@link RecyclerView.LayoutManager} does not support reverse.
     */
    boolean isReverseLayout(RecyclerView recyclerView);

}
