/*
 * Shows one order's detail screen. It reads the order id from its route and asks the presenter for
 * the order. The presenter's setDetail callback then fills every view, picks the status text, icon
 * and button labels from the order state, and builds the product list. Buttons 3 and 4, the refund
 * row and the toolbar contact action go through onClick, while buttons 1 and 2 get listener
 * objects built on each setDetail. The activity is registered with EventBus between onCreate and
 * onDestroy: order-state and refund events reload the detail, and a cart-refresh event closes the
 * screen.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.Utils;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.OrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.ShopCatRefresh;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.helper.AutoLinearLayoutManager;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.AppManager;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineOderButton1OnclickListener;
import com.fenrora.lifetime.mine.adapter.MineOderButton2OnclickListener;
import com.fenrora.lifetime.mine.bean.AddRefundCallBackBean;
import com.fenrora.lifetime.mine.bean.OrderDetailItem;
import com.fenrora.lifetime.mine.bean.OrderListItem;
import com.fenrora.lifetime.mine.contract.MineOrderDetailContract;
import com.fenrora.lifetime.mine.dialog.MineExtensionTimeDialog;
import com.fenrora.lifetime.mine.presenter.MineOrderDetailPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc   :订单详情
 */
@Route(path = "/mine/Order/detail")
public class MineOrderDetailActivity extends MVPBaseActivity<MineOrderDetailContract.View, MineOrderDetailPresenter> implements MineOrderDetailContract.View {

    private ImageView mMineOrderDetailOrderStateImg;
    private TextView mMineOrderDetailOrderState;
    private TextView mMineOrderDetailOrderResidueTime;
    private LinearLayout mMineOrderDetailOrderResidue;
    private LinearLayout mMineOrderDetailShowRefund;
    private TextView mMineOrderDetailOrderButton1;
    private TextView mMineOrderDetailOrderButton2;
    /**
     * Buttons 3 and 4 are wired to this activity's onClick in initView. Their visibility comes
     * from the Y/N flags in each setDetail.
     */
    private TextView mMineOrderDetailOrderButton3, mMineOrderDetailOrderButton4;
    private TextView mMineOrderDetailOrderNo;
    private TextView mMineOrderDetailOrderTime;
    private TextView mMineOrderDetailOrderAddress;
    private TextView mMineOrderDetailOrderInvoice;
    private TextView mMineOrderDetailOrderEx;
    private TextView mMineOrderDetailOrderMark;
    private TextView mMineOrderDetailOrderStore;
    private RecyclerView mMineOrderDetailOrderRecycler;
    private TextView mMineOrderDetailOrderCountAndMoney;
    /**
     * Shows the shipping fee in the totals section. mMineOrderDetailOrderEx shows the same
     * expressFee value among the order info lines.
     */
    TextView mine_transport_fee;
    private TextView mMineOrderDetailOrderIntegral;
    private TextView mMineOrderDetailFullReduction;
    private TextView mMineOrderDetailCouponMoney;
    private TextView mMineOrderDetailOrderPayNo;
    private TextView mMineOrderDetailOrderPayTime;
    private TextView mMineOrderDetailOrderPayType;
    private TextView mMineOrderDetailOrderPayMoney;
    /**
     * Order state string from the last setDetail, such as STAY_PAY or TRAN_CANCEL. It chooses the
     * status branch and is handed to the button 1 and 2 listeners.
     */
    private String mOrderState;
    private LinearLayout mMineOrderDetailOrderPayLayout;
    private TextView mine_orderDetail_OrderState_time;
    /**
     * Seller chat account from the last setDetail. The toolbar contact action is added only when
     * it is non-empty, and onClick passes it to the login or chat-session call.
     */
    private String wyAccoutId;

    /**
     * Filled by ARouter.inject in onCreate from the route extra named orderId. Every reload,
     * refund navigation and extend-receive request uses it.
     */
    @Autowired
    public String orderId;
    /**
     * Created anew on each button 4 click, so the confirm listener dismisses the dialog that was
     * just shown.
     */
    MineExtensionTimeDialog mNormalDialog;
    /**
     * Ids of the products whose after-sales flag is Y. It is rebuilt in setDetail and sent as the
     * list extra when button 3 is clicked, and stays empty until the first detail arrives.
     */
    ArrayList<String> orderDetailIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_detail);
        // Injection must come before initDate, which reads orderId. If it ran later, orderId would
        // still be null and no request would be sent.
        ARouter.getInstance().inject(this);
        // Registering here is undone in onDestroy. The three @Subscribe methods receive events
        // only while the activity is registered.
        EventBus.getDefault().register(this);
        // initView runs before initDate so the views are looked up before any detail is requested.
        initView();
        initDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, EventBus would keep a reference to the destroyed activity and go
        // on calling its handlers.
        EventBus.getDefault().unregister(this);
    }

    private void initDate() {
        // With no order id, no request is sent and the views keep their layout defaults.
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.getOrderDetailByOrderId(orderId);
        }
    }

    private void initView() {
        initStateLayout(R.id.state_layout);
        mMineOrderDetailOrderResidueTime = (TextView) findViewById(R.id.mine_orderDetail_OrderResidueTime);
        mMineOrderDetailOrderResidue = (LinearLayout) findViewById(R.id.mine_orderDetail_OrderResidue);
        mMineOrderDetailShowRefund = (LinearLayout) findViewById(R.id.mine_orderDetail_showRefund);
        mMineOrderDetailOrderButton1 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton1);
        mMineOrderDetailOrderButton2 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton2);
        mMineOrderDetailOrderState = (TextView) findViewById(R.id.mine_orderDetail_OrderState);
        mMineOrderDetailOrderButton3 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton3);
        mMineOrderDetailOrderButton4 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton4);
        mMineOrderDetailOrderStateImg = (ImageView) findViewById(R.id.mine_orderDetail_OrderStateImg);
        mMineOrderDetailOrderNo = (TextView) findViewById(R.id.mine_orderDetail_OrderNo);
        mMineOrderDetailOrderTime = (TextView) findViewById(R.id.mine_orderDetail_OrderTime);
        mMineOrderDetailOrderAddress = (TextView) findViewById(R.id.mine_orderDetail_OrderAddress);
        mMineOrderDetailOrderInvoice = (TextView) findViewById(R.id.mine_orderDetail_OrderInvoice);
        mMineOrderDetailOrderEx = (TextView) findViewById(R.id.mine_orderDetail_OrderEx);
        mMineOrderDetailOrderStore = (TextView) findViewById(R.id.mine_orderDetail_OrderStore);
        mMineOrderDetailOrderMark = (TextView) findViewById(R.id.mine_orderDetail_OrderMark);
        mMineOrderDetailOrderRecycler = (RecyclerView) findViewById(R.id.mine_orderDetail_OrderRecycler);

        mMineOrderDetailOrderCountAndMoney = (TextView) findViewById(R.id.mine_orderDetail_OrderCountAndMoney);
        mine_transport_fee = (TextView) findViewById(R.id.mine_transport_fee);
        mMineOrderDetailOrderIntegral = (TextView) findViewById(R.id.mine_orderDetail_OrderIntegral);
        mMineOrderDetailFullReduction = (TextView) findViewById(R.id.mine_orderDetail_FullReduction);
        mMineOrderDetailCouponMoney = (TextView) findViewById(R.id.mine_orderDetail_couponMoney);
        mMineOrderDetailOrderPayMoney = (TextView) findViewById(R.id.mine_orderDetail_OrderPayMoney);
        mMineOrderDetailOrderPayNo = (TextView) findViewById(R.id.mine_orderDetail_OrderPayNo);
        mMineOrderDetailOrderPayTime = (TextView) findViewById(R.id.mine_orderDetail_OrderPayTime);
        mMineOrderDetailOrderPayType = (TextView) findViewById(R.id.mine_orderDetail_OrderPayType);
        mMineOrderDetailOrderPayLayout = (LinearLayout) findViewById(R.id.mine_orderDetail_OrderPayLayout);
        mine_orderDetail_OrderState_time = (TextView) findViewById(R.id.mine_orderDetail_OrderState_time);
        // Only buttons 3 and 4 go to onClick here. Buttons 1 and 2 get their listeners in
        // setDetail once the state is known, and the refund row gets one only for a closed order
        // with a refund.
        mMineOrderDetailOrderButton3.setOnClickListener(this);
        mMineOrderDetailOrderButton4.setOnClickListener(this);
    }

    @Override
    public void setDetail(OrderDetailItem orderDetailItem) {
        // setDetail can run several times, once after each reload event. Each call overwrites the
        // fields and texts it sets.
        wyAccoutId = orderDetailItem.getWyImAccid();
        if (!TextUtils.isEmpty(wyAccoutId)) {
            // The contact text is added to the toolbar only when a seller chat account exists.
            // Clicking it reaches onClick with the toolbar_right id.
            setTbRightView(new Toolbar(false, "联系卖家", R.color.Color0000));
        }
        //是否显示申请退款按钮 Y或N
        if (TextUtils.equals("Y", orderDetailItem.getIsShowAterSalesApply())) {
            mMineOrderDetailOrderButton3.setVisibility(View.VISIBLE);
        } else {
            mMineOrderDetailOrderButton3.setVisibility(View.GONE);
        }
        // Button 4 follows the same flag rule: any value other than exactly Y hides it.
        if (TextUtils.equals("Y", orderDetailItem.getIsShowExtendReceive())) {
            mMineOrderDetailOrderButton4.setVisibility(View.VISIBLE);
        } else {
            mMineOrderDetailOrderButton4.setVisibility(View.GONE);
        }
        // The list is cleared first so a reload does not keep ids from the previous response. For
        // example, products A(Y), B(N) and C(Y) leave A's and C's detail ids.
        orderDetailIdList.clear();
        for (OrderListItem.ProductListBean bean : orderDetailItem.getProductList()) {
            //单个商品售后按钮 Y或N
            if (TextUtils.equals("Y", bean.getIsShowAfterSalesApply())) {
                orderDetailIdList.add(bean.getOrderDetailId());
            }
        }
        // This line shares its view with the closing reason. For a TRAN_CANCEL order the later
        // branch overwrites or hides what is set here.
        if (TextUtils.isEmpty(orderDetailItem.getReceiveTimeMsg())) {
            mine_orderDetail_OrderState_time.setVisibility(View.GONE);
        } else {
            mine_orderDetail_OrderState_time.setVisibility(View.VISIBLE);
            mine_orderDetail_OrderState_time.setText(orderDetailItem.getReceiveTimeMsg());
        }
        mOrderState = orderDetailItem.getOrderState();
        // Each info line wraps the value in a black font tag, and Html.fromHtml turns the string
        // into styled text. A null getter result appears as the word null.
        mMineOrderDetailOrderNo.setText(Html.fromHtml("订单编号: " + "<font color='#000000'>" + orderDetailItem.getOrderSn() + "</font>"));
        mMineOrderDetailOrderTime.setText(Html.fromHtml("订单日期: " + "<font color='#000000'>" + orderDetailItem.getAddTime() + "</font>"));
        mMineOrderDetailOrderAddress.setText(Html.fromHtml("收货地址: " + "<font color='#000000'>" + orderDetailItem.getAreaInfo() + orderDetailItem.getReceiveAddress() + "</font>"));
        mMineOrderDetailOrderInvoice.setText(Html.fromHtml("发票抬头: " + "<font color='#000000'>" + (TextUtils.isEmpty(orderDetailItem.getInvoiceTitle()) ? "不开发票" : orderDetailItem.getInvoiceTitle()) + "</font>"));
        // Amounts go through MoneyUtils.getMoney and the ¥%s format, so the currency sign is put
        // before whatever string getMoney returns.
        mMineOrderDetailOrderEx.setText(Html.fromHtml("配送费用: " + "<font color='#000000'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getExpressFee())) + "</font>"));

        // An empty buyer message hides the row; a non-empty one sets its text.
        if (TextUtils.isEmpty(orderDetailItem.getBuyerMsg())) {
            mMineOrderDetailOrderMark.setVisibility(View.GONE);
        } else {
            mMineOrderDetailOrderMark.setText(Html.fromHtml("买家留言: " + "<font color='#000000'>" + orderDetailItem.getBuyerMsg() + "</font>"));
        }
        mMineOrderDetailOrderStore.setText(orderDetailItem.getStoreName());

            /*
               设置商品列表
             */
        mMineOrderDetailOrderRecycler.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is switched off so the product list does not run its own nested scroll
        // within the page.
        mMineOrderDetailOrderRecycler.setNestedScrollingEnabled(false);
        // A new adapter is built on every setDetail over the response's product list. convert
        // binds one row and attaches its two click actions.
        CommonRecyclerAdp<OrderListItem.ProductListBean> recyclerAdp = new CommonRecyclerAdp<OrderListItem.ProductListBean>(
                this, orderDetailItem.getProductList(),
                R.layout.mine_order_productdetails_item2) {
            @Override
            protected void convert(BaseAdapterHelper helper,
                                   OrderListItem.ProductListBean item, int Position) {
                helper.setImageByUrl(R.id.mine_orderRecycler_itemProductImg, item.getProductImage());
                helper.setText(R.id.mine_orderRecycler_itemProductName, item.getProductName());
                helper.setText(R.id.mine_orderRecycler_itemProductDec, item.getProductSpec());
                helper.setText(R.id.mine_orderRecycler_itemProductMoney, "¥ "+MoneyUtils.getMoney(item.getProductOriginalPrice()));
                helper.setText(R.id.mine_orderRecycler_itemProductCount, "x" + item.getProductNum());
                // The gift tag uses INVISIBLE rather than GONE, so each row keeps the tag's space
                // whether or not the item is a gift.
                helper.getView(R.id.item_gift_tag).setVisibility("Y".equals(item.getIsGift()) ? View.VISIBLE : View.INVISIBLE);
                helper.setVisible(R.id.mine_refund_goods, TextUtils.equals(item.getIsShowAfterSalesApply(), "Y"));
                // The refund status text shows only when the item has a refund message with a
                // non-null refund id. Its text is set whenever the message exists, even when the
                // id is null and the view stays hidden.
                helper.setVisible(R.id.state_text, !(item.getRefundReturnMsg()==null ||item.getRefundReturnMsg().getRefundReturnId()==null));
                if(item.getRefundReturnMsg()!=null)
                    helper.setText(R.id.state_text, item.getRefundReturnMsg().getRefundReturnState());
                helper.setOnClick(R.id.mine_refund_goods, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refunding one item sends a one-element list with that item's detail id,
                        // while button 3 sends every eligible id in orderDetailIdList.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(item.getOrderDetailId());
                        ARouter.getInstance().build("/mine/MineRequestRefundActivity").withString("orderId", MineOrderDetailActivity.this.orderId).withStringArrayList("list", list).navigation();
                    }
                });
                helper.setOnClick(R.id.state_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This can only be clicked while state_text is visible, which the check
                        // above ties to a non-null refund message and id.
                        ARouter.getInstance().build("/mine/MineRefundDetailsActivity").withString("refundReturnId", item.getRefundReturnMsg().getRefundReturnId()).navigation();
                    }
                });
            }
        };
        mMineOrderDetailOrderRecycler.setAdapter(recyclerAdp);
        // Tapping a product row opens the product page for its spuId, after the base listener has
        // been called.
        recyclerAdp.setOnInViewClickListener(R.id.mine_orderRecycler_itemProduct, new BaseQuickAdp.onInternalClickListenerImpl<OrderListItem.ProductListBean>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, OrderListItem.ProductListBean values) {
                super.OnClickListener(parentV, v, position, values);
                ARouter.getInstance().build("/mall/productDetail").withString("spuid", values.getSpuId()).navigation();
            }
        });
        // Totals section: the product count and product amount, then the fee, the points deduction
        // and the optional discounts.
        mMineOrderDetailOrderCountAndMoney.setText(Html.fromHtml("共" + orderDetailItem.getTotalProductNum() + "件商品  " + "总金额:" + "<font color='#333333'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getProductAmount())) + "</font>"));
        mine_transport_fee.setText(Html.fromHtml("运费:" + "<font color='#333333'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getExpressFee())) + "</font>"));
        mMineOrderDetailOrderIntegral.setText(Html.fromHtml("积分抵扣:" + "<font color='#333333'>" + String.format("-¥%s", MoneyUtils.getMoney(orderDetailItem.getIntegralMoney())) + "</font>"));

        // The comparison with zero is exact: an amount of 0.0 hides the row, and any other value
        // shows it.
        if (orderDetailItem.getFullReliefMoney() == 0.00) {
            mMineOrderDetailFullReduction.setVisibility(View.GONE);
        } else {
            mMineOrderDetailFullReduction.setText(Html.fromHtml("满减:" + "<font color='#333333'>" + String.format("-¥%s", MoneyUtils.getMoney(orderDetailItem.getFullReliefMoney())) + "</font>"));
        }
        if (orderDetailItem.getCouponMoney() == 0.00) {
            mMineOrderDetailCouponMoney.setVisibility(View.GONE);
        } else {
            mMineOrderDetailCouponMoney.setText(Html.fromHtml("优惠券:" + "<font color='#333333'>" + String.format("-¥%s", MoneyUtils.getMoney(orderDetailItem.getCouponMoney())) + "</font>"));
        }

        // Each listed state sets the status text, icon and the two button labels. A state not
        // listed here leaves them unchanged and falls into the payment-info branch further down.
        if ("STAY_PAY".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 等待支付");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.non_payment_xxhdpi);
            mMineOrderDetailOrderButton1.setText("取消订单");
            mMineOrderDetailOrderButton2.setText("去付款");
            // When isPay is N the pay button is hidden, and the countdown below is hidden for the
            // same flag.
            if (TextUtils.equals(orderDetailItem.getIsPay(), "N")) {
                mMineOrderDetailOrderButton2.setVisibility(View.GONE);
            }
        } else if ("STAY_SEND".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 等待发货");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.non_delivery);
            mMineOrderDetailOrderButton1.setText("申请退款");
            mMineOrderDetailOrderButton2.setText("催单");
        } else if ("STAY_RECEIVE".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 等待收货");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.delivery);
            mMineOrderDetailOrderButton1.setText("查看物流");
            mMineOrderDetailOrderButton2.setText("确认收货");
        } else if ("TRAN_SUCCESS".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 交易成功");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.complete_xxhdpi);
            // A commented order (Y) offers buying again; otherwise button 2 asks for a review.
            // Button 1 reads the same in both cases.
            if ("Y".equals(orderDetailItem.getCommentState())) {
                mMineOrderDetailOrderButton1.setText("查看物流");
                mMineOrderDetailOrderButton2.setText("再次购买");
            } else {
                mMineOrderDetailOrderButton1.setText("查看物流");
                mMineOrderDetailOrderButton2.setText("评价商品");
            }
        } else if ("TRAN_CANCEL".equals(mOrderState)) {
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.icon_order_close);
            mMineOrderDetailOrderState.setText("订单状态 交易关闭");
            mMineOrderDetailOrderButton1.setVisibility(View.GONE);
            mMineOrderDetailOrderButton2.setVisibility(View.GONE);
            // This runs after the receive-time message above. For a closed order the shared line
            // therefore shows the closing reason or is hidden, replacing any receive-time text.
            if (TextUtils.isEmpty(orderDetailItem.getCancelCause())) {
                mine_orderDetail_OrderState_time.setVisibility(View.GONE);
            } else {
                mine_orderDetail_OrderState_time.setVisibility(View.VISIBLE);
                mine_orderDetail_OrderState_time.setText("关闭原因：" + orderDetailItem.getCancelCause());
            }
            // Only a closed order with isRefund Y shows the refund row and attaches onClick to it.
            if ("Y".equals(orderDetailItem.getIsRefund())) {
                mMineOrderDetailShowRefund.setVisibility(View.VISIBLE);
                mMineOrderDetailShowRefund.setOnClickListener(this);
            } else {
                mMineOrderDetailShowRefund.setVisibility(View.GONE);
            }
        }


        // A second pass over the state picks the money section. Waiting for payment shows the
        // countdown and the amount due. A closed order shows only the paid amount. Every other
        // state shows the full payment record.
        if ("STAY_PAY".equals(mOrderState)) {
            //倒计时
            mMineOrderDetailOrderResidue.setVisibility(View.VISIBLE);
            // The countdown is made visible first, then hidden again when isPay is N, so an
            // unpayable waiting order shows no countdown.
            if (TextUtils.equals(orderDetailItem.getIsPay(), "N")) {
                mMineOrderDetailOrderResidue.setVisibility(View.GONE);
            }
            // Hours appear only when the hour string is non-empty and not zero. Hour 2 with min 15
            // gives 2小时15分, and hour 0 gives just 15分. A non-numeric hour makes Integer.parseInt
            // throw NumberFormatException.
            mMineOrderDetailOrderResidueTime.setText(Html.fromHtml((!TextUtils.isEmpty(orderDetailItem.getHour()) && Integer.parseInt(orderDetailItem.getHour()) != 0 ? "<font color='#FF5078'>" + orderDetailItem.getHour() + "</font>小时" : "") + "<font color='#FF5078'>" + orderDetailItem.getMin() + "</font>分"));
            mMineOrderDetailOrderPayLayout.setVisibility(View.GONE);
            mMineOrderDetailOrderPayMoney.setText(Html.fromHtml("需付款: " + "<font color='#FF0000'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getOrderAmount())) + "</font>"));
        } else if ("TRAN_CANCEL".equals(mOrderState)) {
            //关闭订单
            mMineOrderDetailOrderResidue.setVisibility(View.GONE);
            mMineOrderDetailOrderPayLayout.setVisibility(View.GONE);
            mMineOrderDetailOrderPayMoney.setText(Html.fromHtml("实付款: " + "<font color='#FF0000'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getOrderAmount())) + "</font>"));
        } else {
            //支付信息
            mMineOrderDetailOrderResidue.setVisibility(View.GONE);
            mMineOrderDetailOrderPayLayout.setVisibility(View.VISIBLE);
            mMineOrderDetailOrderPayNo.setText(Html.fromHtml("支付流水: " + "<font color='#000000'>" + orderDetailItem.getPaySn() + "</font>"));
            mMineOrderDetailOrderPayTime.setText(Html.fromHtml("支付日期: " + "<font color='#000000'>" + orderDetailItem.getPayTime() + "</font>"));
            String zffs;
            // A switch on a String throws NullPointerException if getPayCode returns null. Known
            // codes map to display names, and anything else shows 其他.
            switch (orderDetailItem.getPayCode()) {
                case "WX_APP":
                    zffs = "微信支付";
                    break;
                case "ZFB_APP":
                    zffs = "支付宝支付";
                    break;
                case "CMB_H5":
                    zffs = "招行H5支付";
                    break;
                case "WALLET":
                    zffs = "钱包支付";
                    break;

                case "FREE_SINGLE":
                    zffs = "免单付";
                    break;

                default:
                    zffs = "其他";
                    break;
            }
            mMineOrderDetailOrderPayType.setText(Html.fromHtml("支付方式: " + "<font color='#000000'>" + zffs + "</font>"));
            mMineOrderDetailOrderPayMoney.setText(Html.fromHtml("实付款: " + "<font color='#FF0000'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getOrderAmount())) + "</font>"));
        }


        /*
        设置点击事件
         */
        mMineOrderDetailOrderButton1.setOnClickListener(new MineOderButton2OnclickListener(this, mOrderState, orderDetailItem.getOrderId(), orderDetailItem.getProductList(), orderDetailItem.getCommentState()));
        // Button 1, set just above, gets the class named with Button2, and this line gives button
        // 2 the class named with Button1. Both get the state, order id, product list and comment
        // state, so a new pair is built with the current values on each setDetail.
        mMineOrderDetailOrderButton2.setOnClickListener(new MineOderButton1OnclickListener(this, mOrderState, orderDetailItem.getOrderId(), orderDetailItem.getProductList(), orderDetailItem.getCommentState()));

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the view id then picks this screen's action.
        super.onClick(v);
        if (v.getId() == R.id.mine_orderDetail_showRefund) {
            //查看售后详情
            ARouter.getInstance().build("/mine/orderDetail/refund").withString("orderId", orderId)
                    .navigation();
        } else if (v.getId() == R.id.mine_orderDetail_OrderButton3) {//申请退款
            // Sends all after-sales-eligible item ids collected in setDetail. Before the first
            // detail arrives, the list is empty.
            ARouter.getInstance().build("/mine/MineRequestRefundActivity").withString("orderId", orderId).withStringArrayList("list", orderDetailIdList).navigation();
        } else if (v.getId() == R.id.mine_orderDetail_OrderButton4) {//延长收货
            // A new dialog is made per click. Its right button sends the extend-receive request
            // for this order and then closes the dialog.
            mNormalDialog = new MineExtensionTimeDialog(this);
            mNormalDialog.show();
            mNormalDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.extendReceive(orderId);
                    mNormalDialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.toolbar_right) {
            // With no cached chat account, the stored user and the seller account go to the login
            // helper. Otherwise a one-to-one chat with the seller opens directly.
            if (TextUtils.isEmpty(IMCache.getAccount())) {
                Utils.ImLogin(UserManager.getInstance(this).getUser(), wyAccoutId, this);
            } else {
                NimUIKit.startP2PSession(this, wyAccoutId);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(OrderStateChangeEvent event) {
        // A state change posted elsewhere reloads this order, which leads to setDetail again.
        mPresenter.getOrderDetailByOrderId(orderId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ShopCatRefresh event) {
        // Closes this screen through the app's activity manager when a cart refresh is posted.
        AppManager.getAppManager().finishActivity(MineOrderDetailActivity.class);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retries the same request after the base class has handled the error state. Unlike
        // initDate, it does not check whether orderId is empty.
        mPresenter.getOrderDetailByOrderId(orderId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AddRefundCallBackBean event) {
        // A refund callback event reloads the detail, so the item refund states and buttons are
        // rebuilt.
        mPresenter.getOrderDetailByOrderId(orderId);
    }
}
