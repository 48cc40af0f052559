/*
 * Shows a row of environment header tabs, each drawn in a selected or unselected style taken from
 * its own EnvironmentHeader. The adapter holds the caller's list, so selection changes the caller
 * makes appear after a notify.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.bean.EnvironmentHeader;
import com.fenrora.lifetime.commonutils.view.ShadowLayout;

import java.util.List;

public class EnvironmentalHeaderAdapter extends RecyclerView.Adapter<EnvironmentalHeaderAdapter.ViewHolder> {

    private Context mContent;

    /**
     * Must be non-null, because getItemCount calls size() on it directly.
     */
    private List<EnvironmentHeader> headers;

    public EnvironmentalHeaderAdapter(Context context, List<EnvironmentHeader> headers) {
        // Kept by reference; no copy is made.
        this.mContent = context;
        this.headers = headers;
    }

    @Override
    public EnvironmentalHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the layout must be a ShadowLayout, or this cast throws ClassCastException.
        ShadowLayout itemView = (ShadowLayout) LayoutInflater.from(mContent).inflate(R.layout.environment_adapter_pager,parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EnvironmentalHeaderAdapter.ViewHolder holder, int position) {
        EnvironmentHeader header = headers.get(position);
        holder.nameTextView.setText(header.getTitleName());
        // Selected tabs take the header's selected icon, the color ColorFFFF and the select shape;
        // other tabs take the unselected icon, Color7979 and the plain shape. All three are set in
        // both branches, so a recycled view never keeps the look of the other state.
        if(header.isSelected()){
            holder.imageView.setImageResource(header.getSelectedId());
            holder.nameTextView.setTextColor(mContent.getResources().getColor(R.color.ColorFFFF));
            holder.item_bg_layout.setBackgroundResource(R.drawable.environment_header_item_select_shape);
        }else{
            holder.imageView.setImageResource(header.getUnSelectedId());
            holder.nameTextView.setTextColor(mContent.getResources().getColor(R.color.Color7979));
            holder.item_bg_layout.setBackgroundResource(R.drawable.environment_header_item_shape);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView imageView;
        ShadowLayout rootView;
        TextView nameTextView;
        LinearLayout item_bg_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView  = itemView.findViewById(R.id.imageView);
            rootView = itemView.findViewById(R.id.rootView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            item_bg_layout = itemView.findViewById(R.id.item_bg_layout);
        }
    }
}
