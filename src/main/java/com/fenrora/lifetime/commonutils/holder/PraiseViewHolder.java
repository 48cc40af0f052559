/*
 * ViewHolder for a praise item that finds its icon and its nested RecyclerView once, at
 * construction. It extends RecyclerView.ViewHolder directly, so it has none of BaseDynamicHolder's
 * shared views.
 */
package com.fenrora.lifetime.commonutils.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.R;

public class PraiseViewHolder extends RecyclerView.ViewHolder
{
    public ImageView mPraiseIv;
    public RecyclerView mRecyclerView;

    public final static int TYPE_PRAISE = 3;


    public PraiseViewHolder(View itemView) {
        super(itemView);
        mPraiseIv = (ImageView) itemView.findViewById(R.id.praiseIv);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.praiseRecyclerView);
    }
}
