/*
 * Shows rows of a name, a number and a call button. The adapter does not dial anything itself: a
 * tap on the call button reports the view and the row position to OnCallPhone, and the owner looks
 * up the entry. setList only stores the reference, so the caller must refresh the adapter
 * afterwards.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommonPhoneBean;

import java.util.List;

/**
 * 常用电话的行：名称、号码和“拨打”。
 */
public class CommunityCommonPhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommonPhoneBean> list;
    private OnCallPhone onCallPhone;

    public void setList(List<CommonPhoneBean> list) {
        this.list = list;
    }

    public void setOnCallPhone(OnCallPhone onCallPhone) {
        this.onCallPhone = onCallPhone;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.community_common_phone_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder h = (Holder) holder;
        h.name.setText(list.get(position).getName());
        h.number.setText(list.get(position).getPhone());
        h.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallPhone != null) {
                    // getAdapterPosition is read at click time, not at bind time, so it reflects
                    // where the row is now. RecyclerView gives NO_POSITION (-1) while the row is
                    // being removed, so the callback may receive -1.
                    onCallPhone.callPhone(v, h.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView number;
        TextView call;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.phone_name);
            number = itemView.findViewById(R.id.phone_number);
            call = itemView.findViewById(R.id.call_phone);
        }
    }

    public interface OnCallPhone {
        void callPhone(View view, int position);
    }
}
