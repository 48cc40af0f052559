/*
 * ViewHolder that looks up an item's image, avatar, name, date, text and container views once in
 * the constructor, so binding code can reach them through the public fields.
 */
package com.fenrora.lifetime.commonutils.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.R;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public ImageView commonIv;
    public ImageView headIv;
    public TextView nameTv;
    public TextView createDateTv;
    public TextView mCommonTv;
    public LinearLayout mCommonLayout;

    /**
     * A view that is missing from the inflated layout leaves its field null, because findViewById
     * returns null for ids it cannot find.
     */
    public CommonViewHolder(View itemView) {
        super(itemView);
        commonIv = itemView.findViewById(R.id.commonIv);
        headIv = itemView.findViewById(R.id.headIv);
        nameTv = itemView.findViewById(R.id.nameTv);
        createDateTv = itemView.findViewById(R.id.create_date);
        mCommonTv = itemView.findViewById(R.id.commonTv);
        mCommonLayout = itemView.findViewById(R.id.commonLayout);
    }
}
