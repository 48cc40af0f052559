/*
 * Shows a property payment history as rows of amount, date and pay type. Data arrives through
 * upDateData, which replaces the list and redraws every row. Until that first call the list is
 * null and getItemCount reports zero rows. Rows are inflated with the Context stored by the
 * constructor.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PropertyPayHistoryBean;

import java.util.List;

public class PropertyPayHistoryAdapter extends RecyclerView.Adapter<PropertyPayHistoryAdapter.MyViewHolder> {

    /**
     * Used in onCreateViewHolder to inflate rows, in place of the parent's context.
     */
    private Context context;
    List<PropertyPayHistoryBean.DataBean> list;

    /**
     * Keeps only the context; the rows come solely from the list passed to upDateData.
     */
    public PropertyPayHistoryAdapter(Context context, List<String> mList) {
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_property_pay_history, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // MoneyUtils.getMoney formats the amount, and the result is prefixed with the yuan sign.
        holder.tvPrice.setText("¥"+ MoneyUtils.getMoney(list.get(position).getAmount()));
        holder.tvDate.setText(list.get(position).getTime());
        holder.tvPayType.setText(list.get(position).getPayType());

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPrice;
        private TextView tvPayType;
        private TextView tvDate;

        public MyViewHolder(View view) {
            super(view);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
        }
    }

    /**
     * Stores the new list and calls notifyDataSetChanged so every visible row is rebound with it.
     */
    public void upDateData(List<PropertyPayHistoryBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }



}
