/*
 * Lists service entries with a name, phone number, address and image. Taps on a row's call button
 * go to an OnCallPhone listener with the row's position. The adapter only passes a position, so
 * the host keeps the list it gave to setList to map that position back to an entry. setList does
 * not redraw, so the caller must notify the adapter afterwards.
 */
package com.fenrora.lifetime.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.YellowPageSecondaryBean;

import java.util.List;

public class YellowPageSencondaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<YellowPageSecondaryBean> list;
    Context context;
    public void setList(List<YellowPageSecondaryBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_img, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.phone_name.setText(list.get(position).getServiceName());
        myHolder.phone_number.setText(list.get(position).getPhone());
        myHolder.tvAddress.setText(list.get(position).getAddress());
        GlideUtil.getInstance().loadUrlNoDefault(myHolder.iv,list.get(position).getImageUrl());
        myHolder.call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than at bind time, so it stays correct
                // after rows move without a rebind. The value can be RecyclerView.NO_POSITION
                // while the row is being removed.
                int position = myHolder.getAdapterPosition();
                // onCallPhone is called without a null check, so it must be set before any call
                // button is tapped.
                onCallPhone.callPhone(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    class MyHolder extends RecyclerView.ViewHolder {
        TextView phone_name;
        TextView phone_number;
        TextView call_phone;
        TextView tvAddress;
        ImageView iv;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            phone_name=itemView.findViewById(R.id.phone_name);
            phone_number=itemView.findViewById(R.id.phone_number);
            call_phone=itemView.findViewById(R.id.call_phone);
            iv=itemView.findViewById(R.id.iv);
            tvAddress=itemView.findViewById(R.id.tv_address);
        }
    }


    /**
     * Receives call-button taps and is set through setOnCallPhone.
     */
    OnCallPhone onCallPhone;

    public void setOnCallPhone(OnCallPhone onCallPhone) {
        this.onCallPhone = onCallPhone;
    }

    public interface OnCallPhone {
        void callPhone(View view, int position);
    }
}
