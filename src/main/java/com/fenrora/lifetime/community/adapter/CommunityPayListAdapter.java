/*
 * Shows payment records, each row made of three text lines built by joining bean fields with
 * spaces. setList only stores the reference, so the caller must refresh the adapter afterwards.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PayListBean;

import java.util.List;

/**
 * 缴费记录的行：费用名称和月份、金额、支付方式和时间。
 */
public class CommunityPayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PayListBean> list;

    public void setList(List<PayListBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_pay_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        PayListBean pay = list.get(position);
        // The month comes first, then the fee name, separated by a space.
        h.name.setText(pay.getMonth() + " " + pay.getFeeName());
        // MoneyUtils.getMoney formats the amount, and the yuan sign is placed in front of it.
        h.price.setText("¥" + MoneyUtils.getMoney(pay.getAmount()));
        // The pay type comes first, then the pay time, separated by a space.
        h.time.setText(pay.getPayType() + " " + pay.getPayTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        TextView time;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.pay_item_name);
            price = itemView.findViewById(R.id.pay_item_price);
            time = itemView.findViewById(R.id.pay_item_time);
        }
    }
}
