/*
 * Shows the image grid of a post's details and reports the position of a tapped image. The list
 * reference is fixed in the constructor, and each image is loaded by URL through GlideUtil. A
 * click goes to an optional OnItemClickListener.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.ImageUrlBean;

import java.util.List;

/**
 * Image grid of a post's details; a tap reports the image's position.
 */
public class DynamicDtailsAdapter extends RecyclerView.Adapter<DynamicDtailsAdapter.ImageHolder> {

    private final List<ImageUrlBean> list;
    private OnItemClickListener onItemClickListener;

    public DynamicDtailsAdapter(List<ImageUrlBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_details_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, final int position) {
        GlideUtil.getInstance().loadUrl(holder.image, list.get(position).getImage());
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position reported is the one captured when the row was bound.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.dynamic_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
