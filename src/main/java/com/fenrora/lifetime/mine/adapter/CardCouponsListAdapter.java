/*
 * Binds card-coupon records into RecyclerView rows, showing each ticket's name and expiry and
 * styling the row by its usage status. Unused tickets get selected text views and, when uses
 * remain, a remaining-count label. Used and expired tickets get a stamp image and deselected text.
 */
package com.fenrora.lifetime.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import java.util.List;

public class CardCouponsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<CardCouponsBean> list;

    public void setList(List<CardCouponsBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_coupons_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        CardCouponsBean bean = list.get(position);
        myHolder.time.setText("有效期：" + bean.getExpireTime());
        myHolder.coupons_name.setText(bean.getTicketName());
        // Hidden first on every bind so a recycled row does not keep an old count label. Only the
        // NOT_USE branch may show it again.
        myHolder.no_use_count.setVisibility(View.GONE);

        switch (bean.getExperienceTicketUseStatus()) {
            case "NOT_USE":
                myHolder.use_status.setVisibility(View.GONE);
                // Each handled status sets the selected state on all three text views, so a reused
                // row takes the state that matches this record.
                myHolder.coupons_name.setSelected(true);
                myHolder.title_name.setSelected(true);
                myHolder.coupons_content.setSelected(true);
                // Remaining uses are canUseNum minus useNum. With 5 allowed and 2 used the label
                // reads 还可使用3次, while a result of 0 or less leaves the label hidden.
                if (( bean.getCanUseNum()- bean.getUseNum()) > 0) {
                    myHolder.no_use_count.setVisibility(View.VISIBLE);
                    myHolder.no_use_count.setText("还可使用" +( bean.getCanUseNum()- bean.getUseNum()) + "次");
                }
                break;
            case "IS_USE":
                // Used and expired rows differ only in the stamp image shown.
                myHolder.use_status.setImageResource(R.mipmap.ico_used);
                myHolder.use_status.setVisibility(View.VISIBLE);
                myHolder.coupons_name.setSelected(false);
                myHolder.title_name.setSelected(false);
                myHolder.coupons_content.setSelected(false);
                break;
            case "IS_EXPIRE":
                myHolder.use_status.setImageResource(R.mipmap.ico_overdue);
                myHolder.use_status.setVisibility(View.VISIBLE);
                myHolder.coupons_name.setSelected(false);
                myHolder.title_name.setSelected(false);
                myHolder.coupons_content.setSelected(false);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setList is called.
        return list == null ? 0 : list.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView coupons_name;
        ImageView use_status;
        TextView time;
        TextView title_name, coupons_content,no_use_count;

        public MyHolder(View itemView) {
            super(itemView);
            coupons_name = (TextView) itemView.findViewById(R.id.coupons_name);
            use_status = (ImageView) itemView.findViewById(R.id.use_status);
            time = (TextView) itemView.findViewById(R.id.time);
            title_name = (TextView) itemView.findViewById(R.id.title_name);
            coupons_content = (TextView) itemView.findViewById(R.id.coupons_content);
            no_use_count = (TextView) itemView.findViewById(R.id.no_use_count);
        }
    }
}
