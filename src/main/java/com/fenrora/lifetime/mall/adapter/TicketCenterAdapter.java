/*
 * Shows coupons from a list of TicketBean as RecyclerView rows, filling each row's amount, unit,
 * title, conditions, validity text and a state label. The mode passed to the constructor is fixed
 * for the adapter's life and decides the state label for every row: used-now, used, expired, or
 * the coupon-center claim mode where each item's claimed flag also switches the claim area. Data
 * arrives through setList, and taps on a row's coupon_get area go to the registered
 * OnItemClickListener with the row's current position.
 */
package com.fenrora.lifetime.mall.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.SizeUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.bean.TicketBean;

import java.util.List;

public class TicketCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row mode set once in the constructor: 4, 5 and 6 select the use-now, used and expired
     * labels, and any other value selects coupon-center mode.
     */
    private int flag;

    /**
     * Replaced whole by setList and null until then, which getItemCount turns into zero rows.
     */
    List<TicketBean> list;

    /**
     * Keeps the given reference and sends no change notification, so the caller must refresh the
     * RecyclerView after replacing the list.
     */
    public void setList(List<TicketBean> list) {
        this.list = list;
    }

    public TicketCenterAdapter(int page) {
        this.flag = page;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mall_coupon_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The cast holds because onCreateViewHolder creates only MyHolder instances.
        MyHolder holder = (MyHolder) h;
        TicketBean item = list.get(position);
        holder.limit.setText(item.getUseMsg());
        holder.title_name.setText(item.getCouponName());
        holder.use_condition.setText(item.getUseConditionMsg());
        // An empty expire time falls back to the use-date message; otherwise the expire time is
        // shown, with the same prefix in both inner branches.
        if (TextUtils.isEmpty(item.getExpireTime())){
            holder.last_time.setText("有效期：" + item.getUseDateMsg());
        }else {
            if (item.getCouponCanUseBeginTime() == 0){
                holder.last_time.setText("有效期：" + item.getExpireTime());
            }else{
                holder.last_time.setText("有效期：" + item.getExpireTime());
            }
        }
        // With no face unit the unit label is cleared and the amount uses the smaller size
        // converted from 45 px; with a unit it uses the size from 80 px, converted because
        // setTextSize(float) reads sp.
        if (TextUtils.isEmpty(item.getFaceUnit())){
            holder.offer_unit.setText("");
            holder.coupon_money_number.setTextSize(SizeUtils.px2sp(45));
        }else{
            holder.offer_unit.setText(item.getFaceUnit());
            holder.coupon_money_number.setTextSize(SizeUtils.px2sp(80));
        }
        holder.coupon_money_number.setText(item.getFaceValue());
        // The position is read when the click happens, not at bind time, so it stays correct after
        // rows are inserted or moved.
        holder.coupon_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Only the coupon-center branch touches coupon_get; in the other modes its enabled state
        // stays as the layout or an earlier bind left it.
        if (flag == 4){//立即使用
            holder.coupon_state_text.setText("立即使用");
            holder.coupon_state_text.setEnabled(true);
        }else if(flag == 5){//已使用
            holder.coupon_state_text.setText("已使用");
            holder.coupon_state_text.setEnabled(false);
        }else if(flag == 6){//已过期
            holder.coupon_state_text.setText("已过期");
            holder.coupon_state_text.setEnabled(false);
        }else{//优惠券中心
            holder.coupon_state_text.setText("立即领取");
            holder.coupon_state_text.setEnabled(true);
            // Both arms set all three properties, so a recycled holder never keeps the previous
            // row's claimed look.
            if (item.isGet()){//已领取
                holder.coupon_get.setEnabled(false);
                holder.coupon_state_text.setText("已领取");
                holder.coupon_state_text.setEnabled(false);
            }else{
                holder.coupon_get.setEnabled(true);
                holder.coupon_state_text.setText("立即领取");
                holder.coupon_state_text.setEnabled(true);
            }
        }


    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets values.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView coupon_money_number , title_name, limit, last_time, use_condition,offer_unit, coupon_state_text;
        FrameLayout coupon_get;
        public MyHolder(View itemView) {
            super(itemView);
            coupon_money_number = itemView.findViewById(R.id.coupon_money_number);
            title_name = itemView.findViewById(R.id.title_name);
            limit = itemView.findViewById(R.id.limit);
            last_time = itemView.findViewById(R.id.last_time);
            use_condition = itemView.findViewById(R.id.use_condition);
            offer_unit = itemView.findViewById(R.id.offer_unit);
            coupon_get = itemView.findViewById(R.id.coupon_get);
            coupon_state_text = itemView.findViewById(R.id.coupon_state_text);

        }
    }

    /**
     * Receives coupon_get clicks; it is read when a click happens, not when the row is bound.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * pos is the adapter position at click time and can be used to index the list passed to
     * setList.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
