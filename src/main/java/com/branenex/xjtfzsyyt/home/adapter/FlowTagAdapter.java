/*
 * An adapter for a list of city name tags. The first tag carries a location icon and cannot be
 * deleted, while every later tag shows a delete button. Taps on a tag or on its delete button go
 * to the listener with the tag's position.
 */
package com.branenex.xjtfzsyyt.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;

import java.util.List;

public class FlowTagAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Set by setList and held by reference. Null counts as zero tags.
     */
    List<String> list;
    private String CheckSPecId;
    OnItemClickListener onItemClickListener;

    public FlowTagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder myHolder;
        // Views are reused through the MyHolder tag, so every per-position setting below is
        // applied on each call.
        if (convertView == null) {
            myHolder = new MyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_city_head_item, parent, false);
            myHolder.location = convertView.findViewById(R.id.location_city);
            myHolder.delete = convertView.findViewById(R.id.delete);
            myHolder.name = convertView.findViewById(R.id.city_name);
            convertView.setTag(myHolder);
        } else {
            myHolder = (MyHolder) convertView.getTag();
        }
        myHolder.name.setText(list.get(position));
        // Position 0 is the located city: its location icon is shown and delete is hidden. With
        // three tags, for example, only positions 1 and 2 can be deleted.
        if (position == 0) {
            myHolder.location.setVisibility(View.VISIBLE);
            myHolder.delete.setVisibility(View.GONE);

        } else {
            myHolder.location.setVisibility(View.GONE);
            myHolder.delete.setVisibility(View.VISIBLE);

        }
        // Listeners are replaced on each bind so that a reused view reports its current position.
        // onItemClickListener must be set before any tap, because it is called without a null
        // check.
        myHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteClick(v, position);

            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, position);
            }
        });
        return convertView;
    }

    private class MyHolder {
        ImageView location;
        ImageView delete;
        TextView name;
    }

    public void setList(List<String> list) {
        // Does not redraw; callers call notifyDataSetChanged after it.
        this.list = list;
    }


    public interface OnItemClickListener {
        void onDeleteClick(View view, int postion);

        void onItemClick(View view, int position);

    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.onItemClickListener = l;
    }
}
