/*
 * Binds category names into grid cells and hands the tapped CategoryBean to a listener. The list
 * and the listener are package-visible fields set from outside. setList only stores the reference,
 * so the caller must call notifyDataSetChanged for the grid to update.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CategoryBean;

import java.util.List;

/**
 * 同城服务的分类格子，点一项把该分类交给监听者。setList 不刷新。
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CategoryBean> list;
    OnItemClickListener onItemClickListener;

    public void setList(List<CategoryBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.city_category_item, viewGroup, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The bean is captured at bind time, and each bind sets a new click listener on the
        // recycled item view.
        final CategoryBean bean = list.get(i);
        ((CategoryHolder) viewHolder).name.setText(bean.getCategoryName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so one set after binding still
                // receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before any data
        // arrives.
        return list == null ? 0 : list.size();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {
        TextView name;

        public CategoryHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.category_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(CategoryBean bean);
    }
}
