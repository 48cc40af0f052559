/*
 * Lists cities in a RecyclerView with sticky section headers, where each header groups
 * neighbouring rows whose index string starts with the same character. The list passed to the
 * constructor is used directly and must be non-null, since getItemCount and the bind methods read
 * it without a check. Row taps are reported through OnItemClickListener with the adapter position.
 */
package com.fenrora.lifetime.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.view.stickyadapter.StickyRecyclerHeadersAdapter;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.City;

import java.util.List;

public class MineCityAdapter extends RecyclerView.Adapter<MineCityAdapter.NormalHolder> implements StickyRecyclerHeadersAdapter<MineCityAdapter.CheckHoldr> {

    private List<City> datas;

    private OnItemClickListener clickListener;

    public MineCityAdapter(List<City> datas) {
        this.datas = datas;
    }

    /**
     * Returns the city's index string, not the City object. That string serves as both the header
     * text and the source of the header id.
     */
    public String getItem(int position) {
        return datas.get(position).getIndex();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.building_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        holder.tv_name.setText(datas.get(position).getNamme());
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the index's first character as a number. For example, index "B" gives
        // 66, so neighbouring cities with the same first letter share one header. The index must
        // be non-empty for charAt(0).
        return getItem(position).charAt(0);
    }

    @Override
    public CheckHoldr onCreateHeaderViewHolder(ViewGroup parent) {
        return new CheckHoldr(LayoutInflater.from(parent.getContext()).inflate(R.layout.building_recycler_header_item, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(CheckHoldr holder, int position) {
        holder.item_text.setText(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class NormalHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;

        public NormalHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.item_text);
            // The listener is attached to the rootView child, so only taps inside that view reach
            // onClick. The view reported to the listener is the whole itemView.
            itemView.findViewById(R.id.rootView).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, nothing happens. getAdapterPosition can be
            // RecyclerView.NO_POSITION while the row is being removed or before layout.
            if (clickListener != null)
                clickListener.onClick(itemView, getAdapterPosition());
        }
    }

    class CheckHoldr extends RecyclerView.ViewHolder {
        TextView item_text;

        public CheckHoldr(View itemView) {
            super(itemView);
            item_text = itemView.findViewById(R.id.item_text);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
