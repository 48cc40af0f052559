/*
 * Lists coupons, choosing one of two row layouts by whether the coupon is unused. Each row splits
 * the card name on "#" into a title and a content line, and shows the expiry date, the code and an
 * image. setList replaces the data and redraws at once.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.CouponListBean;

import java.util.List;

public class MineCouponListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    List<CouponListBean.DataBean> list;

    public void setList(List<CouponListBean.DataBean> list) {
        // A null list gives zero rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public MineCouponListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unused coupons get the no-use layout, and every other status gets the had-use layout.
        return viewType == NO_USE
                ? new ViewHolder(View.inflate(parent.getContext(), R.layout.item_coupon_no_use, null))
                : new ViewHolder(View.inflate(parent.getContext(), R.layout.item_coupon_had_use, null));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        String str = list.get(position).getCardName();
        // The card name joins the title and content with "#": "A#B" shows A here and B below. A
        // name with no "#" or more than one shows both blank.
        myHolder.tvName.setText((str.split("#").length == 2) ? str.split("#")[0] : "");

        myHolder.tvData.setText("有效期至:  " + list.get(position).getCardValidTime());
        myHolder.tvCode.setText("券码:" + list.get(position).getCardNumber());
        myHolder.tvContent.setText((str.split("#").length == 2) ? str.split("#")[1] : "");
        GlideUtil.getInstance().loadUrlCenterCrop(myHolder.img,list.get(position).getCardImg());
    }

    final int NO_USE = 1;

    @Override
    public int getItemViewType(int position) {
        // Only the exact status NOT_USE maps to NO_USE; anything else returns 2.
        return list.get(position).getCardStatus().equals("NOT_USE") ? NO_USE : 2;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvContent;
        TextView tvData;
        TextView tvCode;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvData = itemView.findViewById(R.id.tv_date);
            tvCode = itemView.findViewById(R.id.tv_code);
            img = itemView.findViewById(R.id.iv);
        }
    }

}
