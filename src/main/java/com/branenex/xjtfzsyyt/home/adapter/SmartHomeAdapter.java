/*
 * Shows smart-home room entries in one of two layouts, chosen by the isVertical flag.
 * onCreateViewHolder ignores viewType and picks the holder class from the flag alone, and
 * onBindViewHolder casts to the matching holder. In horizontal mode there is a single item that
 * opens the room-devices route. In vertical mode the rows would show hard-coded room names and an
 * online or offline state, but getItemCount returns 0 in that mode.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;

public class SmartHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before holders are created. Changing it afterwards would make onBindViewHolder
     * cast holders built for the other layout, and setVertical does not notify the adapter.
     */
    boolean isVertical;

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return isVertical ? new VerticalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_adapter_item, parent, false)) : new HorizontalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_adapter_item_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isVertical) {
            VerticalHolder verticalHolder = (VerticalHolder) holder;
            // Position 0 shows the first room as online with both icons selected; any other
            // position shows the second room as offline with them unselected.
            verticalHolder.home_text.setText(position == 0 ? "客厅" : "婴儿房");
            verticalHolder.online_text.setText(position == 0 ? "设备在线" : "设备离线");
            verticalHolder.kong_qi_tu_image.setSelected(position == 0);
            verticalHolder.online_image.setSelected(position == 0);
        } else {
            // Horizontal items bind no data; they only get the navigation click.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/app/common/RoomDevicesActivity").navigation();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Vertical mode yields no rows and horizontal mode exactly one.
        return isVertical ? 0 : 1;
    }

    /**
     * Holds the room icon, status icon and the two labels for the vertical row layout.
     */
    private class VerticalHolder extends RecyclerView.ViewHolder {
        ImageView kong_qi_tu_image;
        ImageView online_image;
        TextView home_text;
        TextView online_text;

        public VerticalHolder(View itemView) {
            super(itemView);
            kong_qi_tu_image = itemView.findViewById(R.id.kong_qi_tu_image);
            online_image = itemView.findViewById(R.id.online_image);
            home_text = itemView.findViewById(R.id.home_text);
            online_text = itemView.findViewById(R.id.online_text);
        }
    }

    /**
     * The grid item needs no view lookups, since it only receives a click listener.
     */
    private class  HorizontalHolder extends RecyclerView.ViewHolder{
        public HorizontalHolder(View itemView) {
            super(itemView);
        }
    }
}
