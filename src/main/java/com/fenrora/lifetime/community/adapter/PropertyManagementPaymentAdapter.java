/*
 * Lists people for a property payment screen by full name, and shows a marker view only for
 * entries whose isOwner flag is "Y". The list is set through setPaymentListBeans and may be null,
 * which counts as zero rows. An OnItemClickListener can be registered and is stored in a field.
 */
package com.fenrora.lifetime.community.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.PaymentListBean;

import java.util.List;

public class PropertyManagementPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PaymentListBean> paymentListBeans;

    /**
     * Only stores the list; the caller has to notify the adapter after changing it.
     */
    public void setPaymentListBeans(List<PaymentListBean> paymentListBeans) {
        this.paymentListBeans = paymentListBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_payment_rv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.name.setText(paymentListBeans.get(position).getFullName());
        // Both outcomes set visibility because holders are reused. A null flag is not equal to
        // "Y", so it gives GONE.
        myHolder.hasCertification.setVisibility(TextUtils.equals("Y", paymentListBeans.get(position).getIsOwner()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return paymentListBeans == null ? 0 : paymentListBeans.size();
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView name, hasCertification;

        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            hasCertification = itemView.findViewById(R.id.hasCertification);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Assigned through setOnItemClickListener.
     */
    OnItemClickListener onItemClickListener;

    /**
     * Callback type for the stored listener; it takes a row position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
