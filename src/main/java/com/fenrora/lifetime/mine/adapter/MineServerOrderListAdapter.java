/*
 * Binds a list of service orders into RecyclerView rows, each with a store header, the order's
 * products, a summary line and up to two action buttons. The caller supplies the list through
 * reFreshData, and getItemCount follows it. onBindViewHolder fills a row in three stages: the
 * product area by product count, the summary by whether the order is a reservation, then the state
 * label and button texts by order state and reservation flag. Holders are recycled, so each stage
 * first resets the views it may later hide or recolour, and the click listeners are replaced on
 * every bind.
 */
package com.fenrora.lifetime.mine.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.fenrora.lifetime.mine.bean.ServerListItem;

import java.util.ArrayList;
import java.util.List;

//订单列表
public class MineServerOrderListAdapter extends RecyclerView.Adapter<MineServerOrderListAdapter.ViewHolder> {
    /**
     * Backing list of orders. reFreshData assigns the caller's list reference, so later changes to
     * that list show up on the next bind.
     */
    private List<ServerListItem> mItems;
    /**
     * Context used to inflate rows, read colours and build the nested adapter and the button
     * listeners.
     */
    private Context mContent;

    public MineServerOrderListAdapter(Context context) {
        this.mContent = context;
        // Starts empty, so getItemCount is zero until data is supplied.
        mItems = new ArrayList<>();
    }

    public void reFreshData(List<ServerListItem> pageList){
        // Only swaps the list; nothing here tells the RecyclerView to redraw, so the caller must
        // notify the adapter afterwards. A null list is accepted and makes getItemCount return
        // zero.
        this.mItems=pageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, because RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(mContent).inflate(R.layout.mine_server_order_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The branches below call getList() with no null check, so each order must carry a
        // non-null product list, though it may be empty.
        ServerListItem orderListItem = mItems.get(position);
        holder.mMineOrderRecyclerItemShopName.setText(orderListItem.getStoreName());
        GlideUtil.getInstance().loadUrl(holder.mMineOrderRecyclerItemUserheader, orderListItem.getStoreHeadImg(), R.mipmap.placeholder_img_square_big);
        //商品列表
        holder.mine_orderRecycle_out.setOnClickListener(null);
        // setOnClickListener makes a view clickable again, so the multi-product branch turns
        // clicks back on. Clearing clickability here keeps the frame of single-product and empty
        // orders from reacting to taps.
        holder.mine_orderRecycle_out.setClickable(false);
        // Exactly one product: show the detailed card (image, name, jingle, price, quantity) and
        // hide the nested list. For example, a product with quantity 2 shows "x 2".
        if (orderListItem.getList().size() == 1) {
            //商品显示
            holder.mMineOrderRecyclerItemRecycler.setVisibility(View.GONE);
            holder.mMineOrderRecyclerItemProduct.setVisibility(View.VISIBLE);
            ServerListItem.ListBean productBean = orderListItem.getList().get(0);
            GlideUtil.getInstance().loadUrl(holder.mMineOrderRecyclerItemProductImg, productBean.getProductImage(), R.mipmap.placeholder_img_goods_small);
            holder.mMineOrderRecyclerItemProductName.setText(productBean.getProductName());
            holder.mMineOrderRecyclerItemProductDec.setText(productBean.getProductJingle());
            holder.mine_orderRecycler_itemProductPrice.setText("¥" + MoneyUtils.getMoney(productBean.getProductPrice()));
            holder.mMineOrderRecyclerItemProducNum.setText("x " + productBean.getProductNum());
            // The validity line, start to end time, shows only when the start time is non-empty.
            // Otherwise it is hidden, so a recycled row does not keep an earlier order's dates.
            if(!TextUtils.isEmpty(productBean.getConsumeStartTime())){
                holder.mine_orderRecycler_itemTime.setVisibility(View.VISIBLE);
                holder.mine_orderRecycler_itemTime.setText("有效期："+productBean.getConsumeStartTime() +"至"+productBean.getConsumeEndTime());
            }else {
                holder.mine_orderRecycler_itemTime.setVisibility(View.GONE);
            }

        } else if (orderListItem.getList().size() > 1) {
            //商品显示
            holder.mMineOrderRecyclerItemRecycler.setVisibility(View.VISIBLE);
            holder.mMineOrderRecyclerItemProduct.setVisibility(View.GONE);
            // Two or more products: a horizontal nested list of product images replaces the
            // detailed card. An order with three products shows three image cells and no name or
            // price.
            holder.mMineOrderRecyclerItemRecycler.setLayoutManager(new LinearLayoutManager(mContent, LinearLayoutManager.HORIZONTAL, false));
            // A new nested adapter is built on every bind from this order's list, so the nested
            // list cannot show products from the row's previous order. Each cell loads only the
            // product image.
            CommonRecyclerAdp<ServerListItem.ListBean> commonRecyclerAdp = new CommonRecyclerAdp<ServerListItem.ListBean>(mContent, orderListItem.getList(), R.layout.mine_orderlist_item_item) {
                @Override
                protected void convert(BaseAdapterHelper helper, ServerListItem.ListBean item, int Position) {
                    helper.setImageByUrl(R.id.item_img, item.getProductImage());
                }
            };
            holder.mMineOrderRecyclerItemRecycler.setAdapter(commonRecyclerAdp);
            //商品图片点击进入订单详情
            commonRecyclerAdp.setOnInViewClickListener(R.id.item_img, new BaseQuickAdp.onInternalClickListener<ServerListItem.ListBean>() {
                @Override
                public void OnClickListener(View parentV, View v, Integer position, ServerListItem.ListBean values) {
                    // Every image tap opens the same order detail, keyed by this order's id; the
                    // tapped position and product are ignored.
                    ARouter.getInstance().build("/mine/server/Order/detail").withString("orderId",orderListItem.getOrderId()).navigation();
                }

                @Override
                public void OnLongClickListener(View parentV, View v, Integer position, ServerListItem.ListBean values) {

                }
            });
            // This listener is set only in the multi-product branch. It is cleared before the
            // branches, so a recycled holder does not keep the previous order's click handler.
            holder.mine_orderRecycle_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/mine/server/Order/detail").withString("orderId",orderListItem.getOrderId()).navigation();
                }
            });
        } else {
            //商品显示
            holder.mMineOrderRecyclerItemRecycler.setVisibility(View.GONE);
            // No products: both product views are hidden, leaving only the header, summary and
            // buttons.
            holder.mMineOrderRecyclerItemProduct.setVisibility(View.GONE);
        }
        // The first product, none for an empty list, gives the reserve time and button 2's product.
        ServerListItem.ListBean firstProduct = orderListItem.getList().isEmpty() ? null : orderListItem.getList().get(0);
        //是否是预约单
        boolean isReser = "RESERVE_ORDER".equals(orderListItem.getOrderType());
        if (isReser) {
            //预约单,预约时间
            holder.mMineOrderRecyclerItemServerTime.setVisibility(View.VISIBLE);
            holder.mMineOrderRecyclerItemProducCount.setVisibility(View.GONE);
            holder.mMineOrderRecyclerItemProducMoney.setVisibility(View.GONE);
            // Reservation rows replace the count and total with the first product's reserve time
            // in black; with no products the time part is empty.
            holder.mMineOrderRecyclerItemServerTime.setText(Html.fromHtml("预约时间：" + "<font color='#000000'>" + (firstProduct == null ? "" : firstProduct.getReserveTime()) + "</font>"));
        } else {
            //不是预约单,钱
            holder.mMineOrderRecyclerItemServerTime.setVisibility(View.GONE);
            holder.mMineOrderRecyclerItemProducCount.setVisibility(View.VISIBLE);
            holder.mMineOrderRecyclerItemProducMoney.setVisibility(View.VISIBLE);
            // Non-reservation rows show the total product count and the amount due, each wrapped
            // in a pink font tag that Html.fromHtml turns into coloured text.
            holder.mMineOrderRecyclerItemProducCount.setText(Html.fromHtml("共" + "<font color='#FF5078'>" + orderListItem.getTotalProductNum() + "</font>" + "件商品"));
            holder.mMineOrderRecyclerItemProducMoney.setText(Html.fromHtml("合计:  " + "<font color='#FF5078'>" + String.format("¥%s", MoneyUtils.getMoney(orderListItem.getNeedPayAmount())) + "</font>"));
        }
        final String orderState = orderListItem.getOrderState();
        //都显示 避免复用的时候 没有隐藏等
        holder.mMineOrderRecyclerItemButton2.setVisibility(View.VISIBLE);
        holder.mMineOrderRecyclerItemButton1.setVisibility(View.VISIBLE);
        // The state text colour goes back to the accent colour here because only NOT_VERIFY and
        // TRAN_CANCEL set their own colour.
        holder.mMineOrderRecyclerItemOrderState.setTextColor(mContent.getResources().getColor(R.color.colorAccent));

        // Awaiting payment: reservations get no buttons. Other orders get pay on button 1, white
        // text on the filled background, and cancel on button 2.
        if ("STAY_PAY".equals(orderState)) {
            //待付款
            if (isReser) {
                //预约单,无按钮
                holder.mMineOrderRecyclerItemOrderState.setText("待付款");
                holder.mMineOrderRecyclerItemButton2.setVisibility(View.GONE);
                holder.mMineOrderRecyclerItemButton1.setVisibility(View.GONE);
            } else {
                holder.mMineOrderRecyclerItemOrderState.setText("待付款");
                holder.mMineOrderRecyclerItemButton1.setText("去付款");
                holder.mMineOrderRecyclerItemButton2.setText("取消订单");
                holder.mMineOrderRecyclerItemButton1.setTextColor(Color.parseColor("#ffffff"));
                holder.mMineOrderRecyclerItemButton1.setBackgroundResource(R.drawable.mall_button2_selector);
            }
        } else if ("STAY_CONFIRM".equals(orderState)) {
            //待确认
            if (isReser) {
                // Awaiting confirmation: reservations wait for the merchant and offer call on
                // button 1 and cancel on button 2. Non-reservations show the state with no
                // buttons.
                holder.mMineOrderRecyclerItemOrderState.setText("待商家接单");
                holder.mMineOrderRecyclerItemButton1.setText("联系电话");
                holder.mMineOrderRecyclerItemButton2.setText("取消订单");
                holder.mMineOrderRecyclerItemButton1.setTextColor(Color.parseColor("#ffffff"));
                holder.mMineOrderRecyclerItemButton1.setBackgroundResource(R.drawable.mall_button2_selector);
            } else {
                holder.mMineOrderRecyclerItemOrderState.setText("待确认");
                holder.mMineOrderRecyclerItemButton2.setVisibility(View.GONE);
                holder.mMineOrderRecyclerItemButton1.setVisibility(View.GONE);
            }
        } else if ("NOT_VERIFY".equals(orderState)) {
            //未验证
            holder.mMineOrderRecyclerItemOrderState.setTextColor(mContent.getResources().getColor(R.color.ColorFFA4));
            // Not yet verified, for either order type: use now on button 1 and call on button 2,
            // in a state colour that overrides the reset above.
            holder.mMineOrderRecyclerItemOrderState.setText("未验证");
            holder.mMineOrderRecyclerItemButton1.setText("立即使用");
            holder.mMineOrderRecyclerItemButton2.setText("联系电话");
            holder.mMineOrderRecyclerItemButton1.setTextColor(Color.parseColor("#3c6df8"));
            holder.mMineOrderRecyclerItemButton1.setBackgroundResource(R.drawable.mall_button1_wyz_selector);
        } else if ("TRAN_SUCCESS".equals(orderState)) {
            //已完成
            holder.mMineOrderRecyclerItemOrderState.setText("已完成");
            // Completed: button 2 offers book again for reservations and buy again otherwise.
            if (isReser) {
                //预约单,预约
                holder.mMineOrderRecyclerItemButton2.setText("再次预约");
            } else {
                //再次购买
                holder.mMineOrderRecyclerItemButton2.setText("再次购买");
            }
            //评论
            if ("Y".equals(orderListItem.getCommentState())) {
                // Button 1 offers a review unless the comment state is exactly "Y", so a null
                // comment state still shows it.
                holder.mMineOrderRecyclerItemButton1.setVisibility(View.GONE);
            } else {
                holder.mMineOrderRecyclerItemButton1.setText("评价商品");
            }
            holder.mMineOrderRecyclerItemButton1.setTextColor(Color.parseColor("#3c6df8"));
            holder.mMineOrderRecyclerItemButton1.setBackgroundResource(R.drawable.mall_button1_wyz_selector);
        } else if ("TRAN_CANCEL".equals(orderState)) {
            //交易关闭
            holder.mMineOrderRecyclerItemOrderState.setTextColor(mContent.getResources().getColor(R.color.ColorFF00));
            // Closed: button 1 always reads delete, and the rebook button 2 stays visible only for
            // reservations.
            holder.mMineOrderRecyclerItemOrderState.setText("交易关闭");
            holder.mMineOrderRecyclerItemButton1.setTextColor(Color.parseColor("#3c3c3c"));
            holder.mMineOrderRecyclerItemButton1.setBackgroundResource(R.drawable.mall_button1_selector);
            //删除,再次预约
            holder.mMineOrderRecyclerItemButton1.setText("删除");
            holder.mMineOrderRecyclerItemButton2.setText("重新预约");
            if (!isReser) {
                holder.mMineOrderRecyclerItemButton2.setVisibility(View.GONE);
            }
        }
        // New listeners are built on every bind so they carry this row's state, id and phone.
        // Button 2 also takes the first product's id and type.
        holder.mMineOrderRecyclerItemButton1.setOnClickListener(new MineServerOderButton1OnclickListener(mContent, orderState, orderListItem.getOrderId(),
                orderListItem.getList(), orderListItem.getStorePhone()));
        // With no products, button 2 receives null for both the product id and the product type.
        holder.mMineOrderRecyclerItemButton2.setOnClickListener(new MineServerOderButton2OnclickListener(mContent, orderState,
                orderListItem.getOrderId(), orderListItem.getStorePhone(),
                firstProduct == null ? null : firstProduct.getProductId(),
                isReser,
                firstProduct == null ? null : firstProduct.getProductType()));

    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to reFreshData.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row so that binding only sets their
     * content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mMineOrderRecyclerItemUserheader;
        TextView mMineOrderRecyclerItemShopName;//商户名称
        TextView mMineOrderRecyclerItemOrderState;// 订单状态
        RecyclerView mMineOrderRecyclerItemRecycler;//商品显示
        ImageView mMineOrderRecyclerItemProductImg;
        TextView mMineOrderRecyclerItemProductName;
        TextView mMineOrderRecyclerItemProductDec;
        RelativeLayout mMineOrderRecyclerItemProduct;// 商品
        TextView mMineOrderRecyclerItemProducMoney;//合计，商品钱
        TextView mMineOrderRecyclerItemProducCount;// 商品个数
        TextView mMineOrderRecyclerItemProducNum;//商品数量
        TextView mMineOrderRecyclerItemButton1, mMineOrderRecyclerItemButton2, mMineOrderRecyclerItemServerTime;//预约时间
        TextView mine_orderRecycler_itemProductPrice;//商品价格
        FrameLayout mine_orderRecycle_out;
        TextView  mine_orderRecycler_itemTime; //有效期

        public ViewHolder(View iteitemView) {
            super(iteitemView);
            mMineOrderRecyclerItemUserheader = (ImageView) itemView.findViewById(R.id.mine_orderRecycler_itemUserheader);
            mMineOrderRecyclerItemShopName = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemShopName);
            mMineOrderRecyclerItemOrderState = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemOrderState);
            mMineOrderRecyclerItemRecycler = (RecyclerView) itemView.findViewById(R.id.mine_orderRecycler_itemRecycler);
            mMineOrderRecyclerItemProductImg = (ImageView) itemView.findViewById(R.id.mine_orderRecycler_itemProductImg);
            mMineOrderRecyclerItemProductName = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProductName);
            mMineOrderRecyclerItemProductDec = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProductDec);
            mMineOrderRecyclerItemProduct = (RelativeLayout) itemView.findViewById(R.id.mine_orderRecycler_itemProduct);
            mMineOrderRecyclerItemProducMoney = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProducMoney);
            mMineOrderRecyclerItemProducCount = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProducCount);
            mMineOrderRecyclerItemProducNum = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemProductNum);
            // Made visible once at creation; binding changes only its text, never its visibility.
            mMineOrderRecyclerItemProducNum.setVisibility(View.VISIBLE);
            mMineOrderRecyclerItemButton1 = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemButton1);
            mMineOrderRecyclerItemButton2 = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemButton2);
            mMineOrderRecyclerItemServerTime = (TextView) itemView.findViewById(R.id.mine_orderRecycler_itemServerTime);
            mine_orderRecycle_out=(FrameLayout)itemView.findViewById(R.id.mine_orderRecycle_out);
            mine_orderRecycler_itemProductPrice=(TextView)itemView.findViewById(R.id.mine_orderRecycler_itemProductPrice);
            mine_orderRecycler_itemTime=(TextView)itemView.findViewById(R.id.mine_orderRecycler_itemTime);
        }
    }
}
