/*
 * Shows a fixed grid of six smart-home device tiles, each with an icon and label chosen purely by
 * position, with no data source behind them. Every tile shows the same error toast when tapped.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.fenrora.lifetime.commonutils.util.ToastUtils;

public class RoomDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_device_adapter, parent, false);
        MyHolder myViewHolder = new MyHolder(inflate);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Positions 0 to 5 each map to a fixed icon and label. No other position occurs, because
        // getItemCount is fixed at 6.
        if (position == 0) {
            myHolder.image.setImageResource(R.mipmap.icon_dengguangkongzhi);
            myHolder.text.setText("灯光控制");
        } else if (position == 1) {
            myHolder.image.setImageResource(R.mipmap.icon_kongqijinghuaxitong);
            myHolder.text.setText("空气净化系统");
        } else if (position == 2) {
            myHolder.image.setImageResource(R.mipmap.icon_anfangxitong);
            myHolder.text.setText("安防控制系统");
        } else if (position == 3) {
            myHolder.image.setImageResource(R.mipmap.icon_jingshuixitong);
            myHolder.text.setText("净水系统");
        } else if (position == 4) {
            myHolder.image.setImageResource(R.mipmap.icon_jiadiankongzhi);
            myHolder.text.setText("家电控制");
        } else if (position == 5) {
            myHolder.image.setImageResource(R.mipmap.icon_diandongchuanglian);
            myHolder.text.setText("电动窗帘");
        }
        // The same toast is shown for every tile, whatever its position.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showErrorToast("请添加智能家居主机");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Must match the number of position branches above. A seventh item would get no icon or
        // label and would keep whatever a recycled holder last showed.
        return 6;
    }

    /**
     * Holds the tile's icon and label views, looked up once per inflated view.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView text;

        public MyHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text =  itemView.findViewById(R.id.text);
        }
    }
}
