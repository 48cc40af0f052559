/*
 * Builds a two-level service catalogue. Every row after the first shows a parent category name
 * above a four-column grid, and each grid gets its own CommunityAllServiceSecondAdapter built from
 * that category's sub-list. Position 0 is always a blank spacer row, so the list entry at index 0
 * is never displayed. The edit flag from setVisible is pushed into each child adapter as it is
 * bound. Taps in a child grid are forwarded to MyItemClick with both the parent and the item
 * position.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAllServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommunityAllServiceBean> list;
    /**
     * Holds the child adapter for each parent row position, so callers can reach it through
     * getMap; an entry is replaced each time that row is bound again.
     */
    private Map<Integer, CommunityAllServiceSecondAdapter> map = new HashMap<>();
    private Context context;
    private boolean isVisible;


    public void setList(List<CommunityAllServiceBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public Map<Integer, CommunityAllServiceSecondAdapter> getMap() {
        return map;
    }

    /**
     * Rebinds every row so that each newly created child adapter receives the new edit flag.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder;
        context = viewGroup.getContext();
        if (i == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_blank, viewGroup, false);
            holder = new CommonityBlankHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.community_all_service_item, viewGroup, false);
            holder = new CommonityAllServiceHolder(view);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the blank first row and type 1 every other row; onCreateViewHolder picks
        // the layout from this value.
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (position != 0) {
            // Copy of the row position for the click callback, whose own position parameter refers
            // to the item inside the child grid.
            final int pos = position;
            ((CommonityAllServiceHolder) holder).textView.setText(list.get(position).getParentName());
            final CommunityAllServiceSecondAdapter allServiceAdapter = new CommunityAllServiceSecondAdapter(list.get(position).getSubList());
            map.put(position, allServiceAdapter);
            ((CommonityAllServiceHolder) holder).recycleView.setLayoutManager(new GridLayoutManager(context,4));
            ((CommonityAllServiceHolder) holder).recycleView.setAdapter(allServiceAdapter);
            ((CommonityAllServiceHolder) holder).recycleView.setItemAnimator(new DefaultItemAnimator());
            holder.itemView.setTag(position);
            allServiceAdapter.setVisible(isVisible);
            allServiceAdapter.setFirst(position == 0);
            allServiceAdapter.setOnItemClickListener(new CommunityAllServiceSecondAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // myItemClick is called without a null check, so it must be set before any
                    // grid item is tapped.
                    myItemClick.itemClick(view, pos, position, allServiceAdapter);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CommonityAllServiceHolder extends RecyclerView.ViewHolder {
        RecyclerView recycleView;
        TextView textView;

        private CommonityAllServiceHolder(View itemView) {
            super(itemView);
            recycleView = itemView.findViewById(R.id.community_all_service_item_gridview);
            textView = itemView.findViewById(R.id.community_all_service_item_name);
        }
    }

    class CommonityBlankHolder extends RecyclerView.ViewHolder {
        private CommonityBlankHolder(View itemView) {
            super(itemView);
        }
    }

    MyItemClick myItemClick;

    public void setMyItemClick(MyItemClick myItemClick) {
        this.myItemClick = myItemClick;
    }

    public interface MyItemClick {
        void itemClick(View view, int parentPosition, int itemPosition, CommunityAllServiceSecondAdapter allServiceAdapter);
    }
}
