/*
 * Shows one row per string in the list. Each row holds a rating bar, and the strings themselves
 * are never read.
 */
package com.fenrora.lifetime.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.view.ProperRatingBar;
import com.fenrora.lifetime.mall.R;

import java.util.List;

public class MallCommentAdapter extends RecyclerView.Adapter<MallCommentAdapter.MallCommentHolder> {
    private List<String> datas;

    public MallCommentAdapter(List<String> datas) {
        this.datas = datas;
    }


    @Override
    public MallCommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row's XML layout params are kept.
        return new MallCommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_comment_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MallCommentHolder holder, int position) {
        // Every row shows a rating of 4, whatever its data.
        holder.ratingBar.setRating(4);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null.
        return datas.size();
    }

    public class MallCommentHolder extends RecyclerView.ViewHolder {
        ProperRatingBar ratingBar;


        public MallCommentHolder(View itemView) {
            super(itemView);
            ratingBar= itemView.findViewById(R.id.mall_comment_recycler_star);

        }
    }
}
