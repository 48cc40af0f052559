/*
 * Lists refundable goods with image, name, quantity, price and a checkbox, and stores each
 * checkbox state in its RefundGoodsListBean. A checkbox change writes the new flag into the bean
 * at the bound position and then calls OnCheckChangeCallBack.callBack. The callback carries no
 * argument, so its receiver reads the list itself to learn the new selection. setList only swaps
 * the reference, and the caller notifies the view.
 */
package com.fenrora.lifetime.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.RefundGoodsListBean;

import java.util.List;

public class MineRefundGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setList is called; getItemCount then reports zero rows.
     */
    List<RefundGoodsListBean> list;

    public void setList(List<RefundGoodsListBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the parent's context, so the adapter holds no Context of its own.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.refund_goods_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder only creates MyHolder.
        MyHolder myHolder = (MyHolder) holder;

        RefundGoodsListBean bean = list.get(position);
        // Unlike the other loads here, no placeholder resource is passed.
        GlideUtil.getInstance().loadUrlNoDefault(myHolder.itemProductImg, bean.getProductImageUrl());
        myHolder.itemProductName.setText(bean.getProductName());
        // Shows the quantity followed by a unit suffix.
        myHolder.itemProductDec.setText(bean.getProductNum() + "件");
        // The price goes through MoneyUtils.getMoney and is prefixed with ¥.
        myHolder.itemProductMoney.setText("¥" + MoneyUtils.getMoney(bean.getProductPrice()));
        // The recycled row's old listener is dropped first, so setting the bound state fires no
        // listener.
        myHolder.mall_shopCat_shopSelect.setOnCheckedChangeListener(null);
        myHolder.mall_shopCat_shopSelect.setChecked(list.get(position).isCheck());
        //选中按钮点击
        myHolder.mall_shopCat_shopSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                list.get(position).setCheck(b);
                onCheckChangeCallBack.callBack();
            }
        });


    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the child views found once when the row is created.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        public MyHolder(View itemView) {
            super(itemView);
            itemProductName = itemView.findViewById(R.id.mall_shopCat_productName);
            itemProductDec = itemView.findViewById(R.id.mall_shopCat_producDec);
            itemProductMoney = itemView.findViewById(R.id.mall_shopCat_producPrice);
            itemProductImg = itemView.findViewById(R.id.mall_shopCat_productImg);
            mall_shopCat_shopSelect = itemView.findViewById(R.id.mall_shopCat_shopSelect);
        }

        TextView itemProductName;
        TextView itemProductDec;
        TextView itemProductMoney;
        ImageView itemProductImg;
        CheckBox mall_shopCat_shopSelect;
    }
    /**
     * Set through setOnCheckChangeCallBack and called on every checkbox change.
     */
    OnCheckChangeCallBack onCheckChangeCallBack;

    public void setOnCheckChangeCallBack(OnCheckChangeCallBack onCheckChangeCallBack) {
        this.onCheckChangeCallBack = onCheckChangeCallBack;
    }

    /**
     * A plain signal that some selection changed; it says nothing about which row changed.
     */
    public interface OnCheckChangeCallBack {
        void callBack();
    }
}
