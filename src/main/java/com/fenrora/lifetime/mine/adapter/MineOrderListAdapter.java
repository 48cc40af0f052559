/*
 * Binds a list of orders to rows that show the store, the products, the totals and two action
 * buttons whose labels depend on the order state string. onBindViewHolder resets every per-row
 * view on each bind because ViewHolders are reused. It then picks a product layout by product
 * count: a single product block, a horizontal nested RecyclerView of thumbnails, or neither.
 * Button 1 and button 2 clicks go to MineOderButton1OnclickListener and
 * MineOderButton2OnclickListener, which receive the state, order id, product list and comment
 * state. Button 3 reports only the order id to the listener set through setOnItemClickListener.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.OrderListItem;

import java.util.ArrayList;
import java.util.List;

public class MineOrderListAdapter extends RecyclerView.Adapter<MineOrderListAdapter.ViewHolder> {
    /**
     * Used for inflating rows, building the nested layout manager and adapter, reading colors, and
     * constructing the button listeners.
     */
    private Context mContent;
    /**
     * Starts as an empty list, but reFreshData can replace it with null, which getItemCount treats
     * as zero rows.
     */
    private List<OrderListItem> mItems;

    /**
     * Only swaps the list reference, so rows redraw once the caller notifies the adapter.
     */
    public void reFreshData(List<OrderListItem> data) {
        this.mItems = data;
    }

    public MineOrderListAdapter(Context context) {
        this.mContent = context;
        this.mItems = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContent).inflate(R.layout.mine_order_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the click listeners created below can capture this order.
        final OrderListItem orderListItem = mItems.get(position);
        holder.mMineOrderRecyclerItemShopName.setText(orderListItem.getStoreName());
        GlideUtil.getInstance().loadUrl(holder.mMineOrderRecyclerItemUserheader, orderListItem.getStoreAvatar(), R.mipmap.placeholder_img_square_big);
        // A recycled holder may still carry the frame listener from an earlier multi-product bind,
        // so it is cleared here. Only the multi-product branch sets a new one, which leaves
        // single-product and empty rows unclickable.
        holder.mine_orderRecycle_out.setOnClickListener(null);
        holder.mine_orderRecycle_out.setClickable(false);
        // One product shows the inline image, name and spec block. Two or more show only
        // thumbnails. The list is read with size() directly, so it must not be null.
        if (orderListItem.getProductList().size() == 1) {
            holder.mMineOrderRecyclerItemRecycler.setVisibility(View.GONE);
            holder.mMineOrderRecyclerItemProduct.setVisibility(View.VISIBLE);

            OrderListItem.ProductListBean productBean = orderListItem.getProductList().get(0);
            GlideUtil.getInstance().loadUrl(holder.mMineOrderRecyclerItemProductImg, productBean.getProductImage(), R.mipmap.placeholder_img_goods_small);

            holder.mMineOrderRecyclerItemProductName.setText(productBean.getProductName());
            holder.mMineOrderRecyclerItemProductDec.setText(productBean.getProductSpec());
        } else if (orderListItem.getProductList().size() > 1) {
            holder.mMineOrderRecyclerItemRecycler.setVisibility(View.VISIBLE);
            holder.mMineOrderRecyclerItemProduct.setVisibility(View.GONE);
            // A new layout manager and adapter are created on every bind, so a recycled row never
            // shows a previous order's products.
            holder.mMineOrderRecyclerItemRecycler.setLayoutManager(new LinearLayoutManager(mContent, LinearLayoutManager.HORIZONTAL, false));
            // The nested adapter works on the order's own product list and binds only each
            // product's image.
            CommonRecyclerAdp<OrderListItem.ProductListBean> commonRecyclerAdp = new CommonRecyclerAdp<OrderListItem.ProductListBean>(mContent, orderListItem.getProductList(), R.layout.mine_orderlist_item_item) {

                @Override
                protected void convert(BaseAdapterHelper helper, OrderListItem.ProductListBean item, int Position) {
                    helper.setImageByUrl(R.id.item_img, item.getProductImage());
                }
            };
            holder.mMineOrderRecyclerItemRecycler.setAdapter(commonRecyclerAdp);
            // Tapping any thumbnail opens the same order detail route as the frame. It passes only
            // orderId and ignores which product was tapped.
            commonRecyclerAdp.setOnInViewClickListener(R.id.item_img, new BaseQuickAdp.onInternalClickListener<OrderListItem.ProductListBean>() {
                @Override
                public void OnClickListener(View parentV, View v, Integer position, OrderListItem.ProductListBean values) {

                    ARouter.getInstance()
                            .build("/mine/Order/detail")
                            .withString("orderId", orderListItem.getOrderId())
                            .navigation();
                }

                @Override
                public void OnLongClickListener(View parentV, View v, Integer position, OrderListItem.ProductListBean values) {

                }
            });
            holder.mine_orderRecycle_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance()
                            .build("/mine/Order/detail")
                            .withString("orderId", orderListItem.getOrderId())
                            .navigation();
                }
            });

        } else {
            // An empty product list hides both product views, but the count and amount lines below
            // are still filled in.
            holder.mMineOrderRecyclerItemRecycler.setVisibility(View.GONE);
            holder.mMineOrderRecyclerItemProduct.setVisibility(View.GONE);
        }
        // The count comes from getTotalProductNum, not from the product list size, and
        // Html.fromHtml draws it in the highlight color.
        holder.mMineOrderRecyclerItemProducCount.setText(Html.fromHtml("共<font color='#FF5078'>" + orderListItem.getTotalProductNum() + "</font>件商品"));

        // The amount is formatted by MoneyUtils.getMoney and prefixed with ¥ inside the
        // highlighted span.
        holder.mMineOrderRecyclerItemProducMoney.setText(Html.fromHtml("合计:  <font color='#FF5078'>" + String.format("¥%s", MoneyUtils.getMoney(orderListItem.getOrderAmount())) + "</font>"));
        String orderState = orderListItem.getOrderState();

        // These visibility and color defaults must be set before the state branch. STAY_SEND and
        // TRAN_CANCEL hide buttons, and TRAN_CANCEL recolors the label, so without this reset a
        // recycled row would keep that look.
        holder.mMineOrderRecyclerItemButton2.setVisibility(View.VISIBLE);
        holder.mMineOrderRecyclerItemButton1.setVisibility(View.VISIBLE);

        holder.mMineOrderRecyclerItemOrderState.setTextColor(mContent.getResources().getColor(R.color.colorAccent));

        // TextUtils.equals treats null as unequal, so a missing flag hides button 3.
        if (TextUtils.equals("Y", orderListItem.getIsShowExtendReceive())) {
            holder.mine_orderRecycler_itemButton3.setVisibility(View.VISIBLE);
        } else {
            holder.mine_orderRecycler_itemButton3.setVisibility(View.GONE);

        }

        // The listener is attached even while button 3 is hidden, and onItemClickListener is read
        // only when a click happens.
        holder.mine_orderRecycler_itemButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(orderListItem.getOrderId());

            }
        });
        // A state that matches no branch, including null, leaves the state text and button labels
        // as they were last set on this view, while both buttons stay visible.
        if ("STAY_PAY".equals(orderState)) {
            //待付款
            holder.mMineOrderRecyclerItemOrderState.setText("待付款");
            holder.mMineOrderRecyclerItemButton1.setText("付款");
            holder.mMineOrderRecyclerItemButton2.setText("取消订单");
        } else if ("STAY_SEND".equals(orderState)) {
            //            待发货
            holder.mMineOrderRecyclerItemOrderState.setText("待发货");
            holder.mMineOrderRecyclerItemButton1.setText("催单");
            holder.mMineOrderRecyclerItemButton2.setText("申请退款");
            // For STAY_SEND the label is set, but the button is then hidden, so only button 1
            // shows.
            holder.mMineOrderRecyclerItemButton2.setVisibility(View.GONE);
        } else if ("STAY_RECEIVE".equals(orderState)) {
            //            待收货
            holder.mMineOrderRecyclerItemOrderState.setText("待收货");
            holder.mMineOrderRecyclerItemButton1.setText("确认收货");
            holder.mMineOrderRecyclerItemButton2.setText("查看物流");
        } else if ("TRAN_SUCCESS".equals(orderState)) {
            //            交易成功
            holder.mMineOrderRecyclerItemOrderState.setText("交易完成");
            // Comparing with the literal first means a null comment state takes the else branch.
            if ("Y".equals(orderListItem.getCommentState())) {
                //                已评论
                holder.mMineOrderRecyclerItemButton1.setText("再次购买");
                holder.mMineOrderRecyclerItemButton2.setText("查看物流");
            } else {
                holder.mMineOrderRecyclerItemButton1.setText("评价商品");
                holder.mMineOrderRecyclerItemButton2.setText("查看物流");
            }
        } else if ("TRAN_CANCEL".equals(orderState)) {
            //            交易关闭
            holder.mMineOrderRecyclerItemOrderState.setTextColor(mContent.getResources().getColor(R.color.ColorFF00));

            holder.mMineOrderRecyclerItemOrderState.setText("交易关闭");
            holder.mMineOrderRecyclerItemButton2.setVisibility(View.GONE);
            holder.mMineOrderRecyclerItemButton1.setVisibility(View.GONE);
        }

        // New listeners are made on each bind with the current state and order values, replacing
        // those of the row's previous order.
        holder.mMineOrderRecyclerItemButton1.setOnClickListener(new MineOderButton1OnclickListener(mContent, orderState, orderListItem.getOrderId(), orderListItem.getProductList(), orderListItem.getCommentState()));
        holder.mMineOrderRecyclerItemButton2.setOnClickListener(new MineOderButton2OnclickListener(mContent, orderState, orderListItem.getOrderId(), orderListItem.getProductList(), orderListItem.getCommentState()));


    }

    @Override
    public int getItemCount() {
        // Null-safe, so a null list from reFreshData shows an empty list instead of failing.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Looks up each child view once per holder so that binds only set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mMineOrderRecyclerItemUserheader;
        TextView mMineOrderRecyclerItemShopName;
        TextView mMineOrderRecyclerItemOrderState;

        //多个商品
        RecyclerView mMineOrderRecyclerItemRecycler;

        //一个商品
        ImageView mMineOrderRecyclerItemProductImg;
        TextView mMineOrderRecyclerItemProductName;
        TextView mMineOrderRecyclerItemProductDec;
        RelativeLayout mMineOrderRecyclerItemProduct;

        TextView mMineOrderRecyclerItemProducMoney;
        TextView mMineOrderRecyclerItemProducCount;

        TextView mMineOrderRecyclerItemButton1;
        TextView mMineOrderRecyclerItemButton2;
        //订单父布局
        FrameLayout mine_orderRecycle_out;
        //延长收货
        TextView mine_orderRecycler_itemButton3;

        /**
         * The parameter is not used; lookups go through the inherited itemView field, which super
         * sets to the same view.
         */
        public ViewHolder(View iteitemView) {
            super(iteitemView);


            mMineOrderRecyclerItemUserheader = itemView.findViewById(R.id.mine_orderRecycler_itemUserheader);
            mMineOrderRecyclerItemShopName = itemView.findViewById(R.id.mine_orderRecycler_itemShopName);
            mMineOrderRecyclerItemOrderState = itemView.findViewById(R.id.mine_orderRecycler_itemOrderState);


            //多个商品
            mMineOrderRecyclerItemRecycler = itemView.findViewById(R.id.mine_orderRecycler_itemRecycler);

            //一个商品
            mMineOrderRecyclerItemProductImg = itemView.findViewById(R.id.mine_orderRecycler_itemProductImg);
            mMineOrderRecyclerItemProductName = itemView.findViewById(R.id.mine_orderRecycler_itemProductName);
            mMineOrderRecyclerItemProductDec = itemView.findViewById(R.id.mine_orderRecycler_itemProductDec);
            mMineOrderRecyclerItemProduct = itemView.findViewById(R.id.mine_orderRecycler_itemProduct);

            mMineOrderRecyclerItemProducMoney = itemView.findViewById(R.id.mine_orderRecycler_itemProducMoney);
            mMineOrderRecyclerItemProducCount = itemView.findViewById(R.id.mine_orderRecycler_itemProducCount);

            mMineOrderRecyclerItemButton1 = itemView.findViewById(R.id.mine_orderRecycler_itemButton1);
            mMineOrderRecyclerItemButton2 = itemView.findViewById(R.id.mine_orderRecycler_itemButton2);
            //订单父布局
            mine_orderRecycle_out = itemView.findViewById(R.id.mine_orderRecycle_out);
            mine_orderRecycler_itemButton3 = itemView.findViewById(R.id.mine_orderRecycler_itemButton3);

        }
    }

    /**
     * Null until setOnItemClickListener is called; it is only read when button 3 is clicked.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the id of the order whose button 3 was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(String orderId);
    }
}
