/*
 * Shows repair categories as selectable items with exactly one highlighted, and keeps the selected
 * category's name and id for the caller to read. Each item's icon key is looked up in the map of
 * drawable resource ids passed to the constructor. The selection can change through setList with a
 * starting position, through setmSelectedItem, or through a row tap. A tap updates mSelectedItem,
 * myPosi, repairName and repairTypeId together and then redraws every row.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.RepairTypeBean;

import java.util.List;
import java.util.Map;

public class CommunityReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RepairTypeBean> list;
    /**
     * Maps icon keys to drawable resource ids; a key missing from the map leaves the image
     * untouched.
     */
    private Map<String, Integer> map;
    private String repairTypeId;
    private String repairName;
    private int mSelectedItem = 0;
    /**
     * Index of the last tapped row; only row clicks and setMyPosi change it, setList does not.
     */
    private int myPosi;

    public CommunityReportAdapter(Map<String, Integer> map) {
        this.map = map;
    }

    public void setList(List<RepairTypeBean> list, int position) {
        this.list = list;
        // A position outside the list makes list.get throw, and the catch falls back to index 0.
        // For example, position 5 with three items selects item 0. An empty list makes the
        // fallback throw as well.
        try {
            setRepairName(list.get(position).getTypeName());
            setRepairTypeId(list.get(position).getId());
            mSelectedItem = position;

        } catch (Exception e) {
            setRepairName(list.get(0).getTypeName());
            setRepairTypeId(list.get(0).getId());
            mSelectedItem = 0;
        }

        notifyDataSetChanged();
    }

    /**
     * Moves only the highlight; repairName and repairTypeId keep their earlier values.
     */
    public void setmSelectedItem(int mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        notifyDataSetChanged();
    }

    public String getRepairTypeId() {
        return repairTypeId;
    }

    public void setRepairTypeId(String repairTypeId) {
        this.repairTypeId = repairTypeId;
    }

    public String getRepairName() {
        return repairName;
    }

    public int getMyPosi() {
        return myPosi;
    }

    public void setMyPosi(int myPosi) {
        this.myPosi = myPosi;
    }

    public void setRepairName(String repairName) {
        this.repairName = repairName;
    }


    public int getmSelectedItem() {
        return mSelectedItem;
    }


    public void notifyChangeItem(int posi) {
        notifyItemChanged(posi);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_test_item, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.textView.setText(list.get(position).getTypeName());
        // Checks for null before unboxing, because map.get returns null for an unknown key and
        // setImageResource needs an int.
        if (map.get(list.get(position).getIcon()) != null) {
            myHolder.image.setImageResource(map.get(list.get(position).getIcon()));
        }
        // Sets the image's selected state on every bind, so recycled rows lose a stale highlight.
        myHolder.image.setSelected(position == mSelectedItem);
        // The click handler reads this tag back to learn which row was tapped.
        myHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView image;

        public MyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.report_item);
            image = itemView.findViewById(R.id.report_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Takes the index from the tag set at bind time. notifyDataSetChanged below rebinds
            // all rows so the old highlight clears.
            mSelectedItem = (Integer) v.getTag();
            setMyPosi(mSelectedItem);
            setRepairName(list.get(mSelectedItem).getTypeName());
            setRepairTypeId(list.get(mSelectedItem).getId());
            notifyDataSetChanged();

        }
    }

}
