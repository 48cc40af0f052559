/*
 * Shows a refund's products as RecyclerView rows with an image, price, quantity and name. The
 * boolean passed to the constructor is fixed for the adapter's lifetime. It chooses which getters
 * supply the image URL and the price. setProductList stores the list reference, which getItemCount
 * and onBindViewHolder then read.
 */
package com.fenrora.lifetime.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.ProductListBean;

import java.util.List;

public class RefundDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ProductListBean> productList;
    /**
     * When true, binding uses getProductImage and getProductPrice; otherwise it uses
     * getProductImageUrl and getProductBuyPrice.
     */
    boolean isOTO;

    public RefundDetailsAdapter(boolean oto) {
        isOTO = oto;
    }


    /**
     * Only the reference is replaced; this method does not refresh the view.
     */
    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }


    /**
     * 生成{@code RecyclerView.ViewHolder}, 用于
     * 加载列表项视图布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false resolves the layout params and leaves
        // attaching to the RecyclerView.
        return new RefundDetailsAdapter.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_order_productdetail_item, parent, false));
    }

    /**
     * 将Item列表项与数据填充的ViewHolder对象进行绑定.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // productList is non-null here, because getItemCount returns 0 while it is null.
        ProductListBean itembean = productList.get(position);
        if (isOTO) {
            GlideUtil.getInstance().loadUrl(myHolder.itemProductImg, itembean.getProductImage());
            // The price goes through MoneyUtils.getMoney and gets a "¥" prefix, and the quantity
            // gets an "x" prefix.
            myHolder.itemProductMoney.setText("¥" + MoneyUtils.getMoney(itembean.getProductPrice()));
            myHolder.itemProductCount.setText("x" + itembean.getProductNum());
            myHolder.itemProductName.setText(itembean.getProductName());
        } else {
            GlideUtil.getInstance().loadUrl(myHolder.itemProductImg, itembean.getProductImageUrl());
            myHolder.itemProductMoney.setText("¥" + MoneyUtils.getMoney(itembean.getProductBuyPrice()));
            myHolder.itemProductCount.setText("x" + itembean.getProductNum());
            myHolder.itemProductName.setText(itembean.getProductName());
        }
    }

    /**
     * 获得Item列表项数
     */
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return productList == null ? 0 : productList.size();
    }


    /**
     * 缓存布局视图对象
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView itemProductName;
        TextView itemProductDec;
        TextView itemProductMoney;
        TextView itemProductCount;
        ImageView itemProductImg;

        public MyHolder(View itemView) {
            super(itemView);
            itemProductName = itemView.findViewById(R.id.mine_orderRecycler_itemProductName);
            itemProductDec = itemView.findViewById(R.id.mine_orderRecycler_itemProductDec);
            itemProductMoney = itemView.findViewById(R.id.mine_orderRecycler_itemProductMoney);
            itemProductCount = itemView.findViewById(R.id.mine_orderRecycler_itemProductCount);
            itemProductImg = itemView.findViewById(R.id.mine_orderRecycler_itemProductImg);
        }
    }
}
