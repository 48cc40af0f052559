/*
 * Binds a list of refund and after-sale records into RecyclerView rows, one row per
 * RefundListBean. The caller passes the list in through setList, and the adapter reads it only at
 * bind time. Each bind maps the record's state code to a label and a text color. It then shows
 * either a horizontal strip of product images when there are several products, or a single product
 * block with price, return count and name when there is one. Finally it loads the store avatar and
 * wires a tap on the row's action text to open the refund detail screen through ARouter.
 */
package com.fenrora.lifetime.mine.adapter;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.helper.AutoLinearLayoutManager;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.RefundGoodsItemBean;
import com.fenrora.lifetime.mine.bean.RefundListBean;

import java.util.List;

public class AftermarketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the caller. Null is allowed, and getItemCount treats it as an empty
     * list.
     */
    List<RefundListBean> list;

    /**
     * Only swaps the reference. Nothing here notifies the RecyclerView, so the caller has to
     * trigger a refresh for the new records to appear.
     */
    public void setList(List<RefundListBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored and each holder is a MyHolder.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aftermarket_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;
        RefundListBean bean = list.get(position);
        //设置业务参数
        myHolder.mine_orderRecycler_itemShopName.setText(bean.getStoreName());
        //            订单状态
        switch (bean.getRefundStateDescribe()) {
            // Numeric codes and upper-case named codes share this switch, and several of them
            // render the same label. For example, "40" and "TRAN_SUCCESS" both show 退款成功 in
            // colorAccent. Rejected, refused and closed states use plain red, and the rest use
            // colorAccent resolved from the row's context.
            case "1"://审核不通过
                myHolder.mine_orderRecycler_itemOrderState.setText("审核不通过");
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(Color.RED);
                break;
            case "10"://等待商家处理
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("等待商家处理");
                break;
            case "20"://审核通过,等待买家退货
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("审核通过,等待买家退货");
                break;
            case "30"://等待卖家确认收货
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("等待卖家确认收货");
                break;
            case "35"://第三方处理中
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("第三方处理中");
                break;
            case "40"://退款成功
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("退款成功");
                break;
            case "50"://退款关闭
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(Color.RED);
                myHolder.mine_orderRecycler_itemOrderState.setText("退款关闭");
                break;
            case "STAY_HANDLER"://系统处理中
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("系统处理中");
                break;
            case "STAY_CONFRIM"://退款申请，等待卖家确认
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("退款申请，等待卖家确认");
                break;
            case "AUDITING_FAIL"://审核不通过，等待买家修改
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(Color.RED);
                myHolder.mine_orderRecycler_itemOrderState.setText("审核不通过，等待买家修改");
                break;
            case "STAY_BUYER_RETURN"://审核通过，等待买家退货
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("审核通过，等待买家退货");
                break;
            case "BUYER_RETURN"://买家已退货，等待卖家确认
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("买家已退货，等待卖家确认");
                break;
            case "DISAGREE_REFUND"://卖家未收到货，不同意退款
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(Color.RED);
                myHolder.mine_orderRecycler_itemOrderState.setText("卖家未收到货，不同意退款");
                break;
            case "TRAN_CANCEL"://退款关闭
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(Color.RED);
                myHolder.mine_orderRecycler_itemOrderState.setText("退款关闭");
                break;
            case "TRAN_SUCCESS"://退款成功
                myHolder.mine_orderRecycler_itemOrderState.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorAccent));
                myHolder.mine_orderRecycler_itemOrderState.setText("退款成功");
                break;
        }

        //        商品图片
        if (bean.getProductList() != null && bean.getProductList().size() > 0) {
            List<RefundGoodsItemBean> itemList = bean.getProductList();
            // More than one product switches the row to the image strip and hides the
            // single-product block. Both visibilities are set in each branch because a recycled
            // holder may still show the other layout.
            if (itemList.size() > 1) {
                myHolder.recyclerView.setVisibility(View.VISIBLE);
                myHolder.relativeLayout.setVisibility(View.GONE);
                // A fresh layout manager and a fresh inner adapter are attached on every bind, so
                // the strip always reflects this record's product list.
                myHolder.recyclerView.setLayoutManager(new AutoLinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Each inner cell shows only the product image and hides the cell's own product
                // block. Price, count and name are therefore not shown in this multi-product mode.
                CommonRecyclerAdp<RefundGoodsItemBean> recyclerAdp = new CommonRecyclerAdp<RefundGoodsItemBean>(holder.itemView.getContext(), itemList, R.layout.aftermarket_list_item_item) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, RefundGoodsItemBean item, int Position) {
                        helper.setImageByUrl(R.id.item_item_image, item.getProductImageUrl());
                        helper.setVisible(R.id.mine_orderRecycler_itemProduct, false);
                        helper.setVisible(R.id.item_item_image, true);
                    }
                };

                myHolder.recyclerView.setAdapter(recyclerAdp);
            }else{
                // Here the list holds exactly one product: the outer check ruled out an empty
                // list, and this branch excludes more than one.
                RefundGoodsItemBean itembean = itemList.get(0);
                myHolder.recyclerView.setVisibility(View.GONE);
                myHolder.relativeLayout.setVisibility(View.VISIBLE);
                // The price text is the yuan sign followed by MoneyUtils.getMoney's result, and
                // the count is prefixed with x, so a return count of 2 reads x2.
                GlideUtil.getInstance().loadUrl(myHolder.mine_orderRecycler_itemProductImg, itembean.getProductImageUrl());
                //            商品价格
                myHolder.mine_orderRecycler_itemProductMoney.setText("¥" + (MoneyUtils.getMoney(itembean.getProductBuyPrice())));
//            商品数量
                myHolder.mine_orderRecycler_itemProductCount.setText("x" + itembean.getReturnNum());
                //            商品名称
                myHolder.mine_orderRecycler_itemProductName.setText(itembean.getProductName());

            }
        }
        // The store avatar is loaded for every record, whether or not it has products.
        GlideUtil.getInstance().loadUrlHeadImage(myHolder.mine_orderRecycler_itemUserheader, bean.getStoreAvatarImg());

        // The listener is replaced on each bind and captures this row's bean, so a recycled row
        // opens the record it currently displays.
        myHolder.report_item_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the refund type MALL_REFUND opens the detail screen without the isOTO flag.
                // Any other value, including null, also passes isOTO=true alongside the same
                // refundReturnId.
                if (TextUtils.equals("MALL_REFUND", bean.getRefundType())) {
                    ARouter.getInstance().build("/mine/MineRefundDetailsActivity").withString("refundReturnId", bean.getId()).navigation();
                } else {
                    ARouter.getInstance().build("/mine/MineRefundDetailsActivity").withString("refundReturnId", bean.getId()).withBoolean("isOTO", true).navigation();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setList is ever
        // called.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so that binding only has to push
     * data into them.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        RelativeLayout relativeLayout;
        ImageView mine_orderRecycler_itemProductImg, mine_orderRecycler_itemUserheader;
        TextView mine_orderRecycler_itemProductMoney, mine_orderRecycler_itemProductCount, mine_orderRecycler_itemProductName, mine_orderRecycler_itemShopName, mine_orderRecycler_itemOrderState, report_item_comment;

        public MyHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.mine_orderRecycler_itemProduct);
            mine_orderRecycler_itemProductImg = (ImageView) itemView.findViewById(R.id.mine_orderRecycler_itemProductImg);
            mine_orderRecycler_itemProductMoney = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProductMoney);
            mine_orderRecycler_itemProductCount = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProductCount);
            mine_orderRecycler_itemProductName = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProductName);
            mine_orderRecycler_itemUserheader = (ImageView) itemView.findViewById(R.id.mine_orderRecycler_itemUserheader);
            mine_orderRecycler_itemShopName = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemShopName);
            mine_orderRecycler_itemOrderState = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemOrderState);
            report_item_comment = (TextView) itemView.findViewById(R.id.report_item_comment);
        }
    }
}
