/*
 * Shows welfare items in a horizontal list, each an image loaded by URL through GlideUtil and a
 * title. setList only stores the reference, so the caller must refresh the adapter after it. The
 * rows have no click handling.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CityWelfare;

import java.util.List;

/**
 * 同城福利的横向列表：每项一张图和标题。列表可为 null，setList 不刷新。
 */
public class CityServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CityWelfare> list;

    public void setList(List<CityWelfare> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.city_welfare_item, viewGroup, false);
        return new WelfareHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        WelfareHolder holder = (WelfareHolder) viewHolder;
        // A placeholder image resource is passed to GlideUtil together with the item's image URL.
        GlideUtil.getInstance().loadUrl(holder.image, list.get(i).getImageUrl(), R.mipmap.placeholder_img_goods_big);
        holder.title.setText(list.get(i).getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so binding never runs before a list is set.
        return list == null ? 0 : list.size();
    }

    class WelfareHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public WelfareHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.welfare_image);
            title = itemView.findViewById(R.id.welfare_title);
        }
    }
}
