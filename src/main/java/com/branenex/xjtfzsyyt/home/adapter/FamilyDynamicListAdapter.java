/*
 * Shows activity entries for family members, with an avatar, name, relationship label, time and
 * content in each row. The adapter owns its list. notifyDataSetChanged(list) replaces the list's
 * contents and addData appends to it, and both are followed by a full redraw.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.FamilyDynamic;
import com.fenrora.lifetime.commonutils.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class FamilyDynamicListAdapter extends RecyclerView.Adapter<FamilyDynamicListAdapter.ItemView> {

    private List<FamilyDynamic> dynamicList;

    public FamilyDynamicListAdapter() {
        // Starts empty and is never replaced, only cleared and refilled, so later calls change
        // this same list.
        dynamicList = new ArrayList<>();
    }

    @Override
    public ItemView onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return  new ItemView(layoutInflater.inflate(R.layout.home_item_family_dynamics,parent,false));
    }

    @Override
    public void onBindViewHolder(ItemView holder, int position) {
        FamilyDynamic dynamic = dynamicList.get(position);
        // The avatar loads with fit-center scaling and no placeholder argument.
        GlideUtil.getInstance().loadUrlFitCenter(holder.familyAvatar,dynamic.getUserAvatarUrl());
        holder.familyName.setText(dynamic.getUserName());
        holder.familyRelationship.setText(dynamic.getUserLabel());
        holder.familyTime.setText(dynamic.getTimeCovert());
        holder.familyDynamics.setText(dynamic.getDynamicContent());
    }

    @Override
    public int getItemCount() {
        return dynamicList.size();
    }

    class ItemView extends RecyclerView.ViewHolder{
        TextView familyName;//家庭成员名称
        TextView familyRelationship;//家庭成员关系
        TextView familyDynamics;//家庭成员动态
        TextView familyTime;//家庭成员动态时间
        ImageView familyAvatar;//家庭成员头像

        ItemView(View itemView) {
            super(itemView);
            familyName = itemView.findViewById(R.id.name);
            familyRelationship = itemView.findViewById(R.id.relationship);
            familyDynamics = itemView.findViewById(R.id.dynamics);
            familyTime = itemView.findViewById(R.id.time);
            familyAvatar = itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * 刷新数据
     */
    public void notifyDataSetChanged(List<FamilyDynamic> dataList) {
        // Items are copied into the adapter's own list, so later changes to dataList don't affect
        // the rows. A null dataList makes addAll throw.
        dynamicList.clear();
        dynamicList.addAll(dataList);
        notifyDataSetChanged();
    }

    public FamilyDynamic getItem(int position) {
        // The position must be within 0..getItemCount()-1, or get throws
        // IndexOutOfBoundsException.
        return dynamicList.get(position);
    }

    /**
     * 循环加载更多
     */
    public void addData(List<FamilyDynamic> dataList) {
        // Appends after the existing rows (for example, 10 rows plus 5 gives 15), then redraws all
        // rows rather than only the new range.
        dynamicList.addAll(dataList);
        notifyDataSetChanged();
    }

}
