/*
 * Shows the detail of one service order. onCreate injects the route extras, registers with
 * EventBus, binds the views and asks the presenter for the order when orderId is non-empty. The
 * presenter's answer arrives in setDetail, which fills the header texts, a product list and a list
 * of verify codes. It then picks labels, images and visibility from the order state and from
 * whether the order type is RESERVE_ORDER. Button1 and Button2 get listeners built from that
 * state. Button3 leads to a refund request or to refund details, and the toolbar's right view
 * opens a chat with the seller's IM account. State-change events, refund callbacks and error
 * retries all re-request the same orderId, so setDetail can run many times and builds new adapters
 * and listeners on each run.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.Utils;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.ServerOrderStateChangeEvent;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.helper.AutoLinearLayoutManager;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineServerOderButton1OnclickListener;
import com.fenrora.lifetime.mine.adapter.MineServerOderButton2OnclickListener;
import com.fenrora.lifetime.mine.bean.AddRefundCallBackBean;
import com.fenrora.lifetime.mine.bean.ConsumeVerifyCodesBean;
import com.fenrora.lifetime.mine.bean.ServerListItem;
import com.fenrora.lifetime.mine.bean.ServerOrderDetailItem;
import com.fenrora.lifetime.mine.contract.MineServerOrderDetailContract;
import com.fenrora.lifetime.mine.dialog.MineExtensionTimeDialog;
import com.fenrora.lifetime.mine.dialog.MineServerQrDialog;
import com.fenrora.lifetime.mine.presenter.MineServerOrderDetailPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mine/server/Order/detail")
public class MineServerOrderDetailActivity extends MVPBaseActivity<MineServerOrderDetailContract.View, MineServerOrderDetailPresenter> implements MineServerOrderDetailContract.View, View.OnClickListener {

    private LinearLayout mMineOrderDetailOrderPayLayout;

    private ImageView mMineOrderDetailOrderStateImg;
    private TextView mMineOrderDetailOrderResidueTime;
    private LinearLayout mMineOrderDetailOrderResidue;
    private TextView mMineOrderDetailOrderButton1;
    private TextView mMineOrderDetailOrderButton2;
    private TextView mMineOrderDetailOrderButton3;
    private TextView mMineOrderDetailOrderState;
    private TextView mMineOrderDetailOrderNo;
    private TextView mMineOrderDetailOrderTime;
    private TextView mMineOrderDetailOrderAddress;
    private TextView mMineOrderDetailOrderStore;
    private RecyclerView mMineOrderDetailOrderRecycler;
    private TextView mMineOrderDetailOrderMark;
    private TextView mMineOrderDetailOrderCountAndMoney;
    private TextView mMineOrderDetailOrderPayNo;
    private TextView mMineOrderDetailOrderPayTime;
    private TextView mMineOrderDetailOrderPayType;
    private TextView mMineOrderDetailOrderTitle;
    private LinearLayout mMineOrderDetailQrCodeLayout;
    private RecyclerView code_recycler;

    /**
     * Order state from the latest setDetail call; it is compared against STAY_PAY, STAY_CONFIRM,
     * NOT_VERIFY, TRAN_SUCCESS and TRAN_CANCEL.
     */
    private String mOrderState;
    private Drawable mQrDrawable;
    private ServerOrderDetailItem mOrderDetailItem;
    private TextView mine_orderDetail_OrderState_time;
    private String isCanApplyRefund;
    /**
     * Empty or null means no refund exists yet; onClick uses this to choose between the refund
     * request and refund detail screens.
     */
    private String refundOrderId;
    private String detailsOrderId;
    private RelativeLayout mine_orderDetail_ewm_layout;
    /**
     * Kept in a field so the dialog's own right-button listener can reach it and dismiss it.
     */
    MineExtensionTimeDialog mNormalDialog;
    /**
     * Filled by the route injector; every reload and the refund request screen use this same id.
     */
    @Autowired
    public String orderId;
    /**
     * When true, setDetail pops the QR dialog for the first line item once the detail has loaded.
     */
    @Autowired
    public boolean showDialog;
    /**
     * Replaces the screen title only when it is non-null.
     */
    @Autowired
    public String title;

    /**
     * Seller IM account from the latest detail; it is the chat target when the toolbar's right
     * view is tapped.
     */
    String wyAccoutId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated content.
        setContentView(R.layout.activity_mine_server_order_detail);
        // Injection must come before initDate and the title check, since both read the injected
        // fields.
        ARouter.getInstance().inject(this);
        // Registered before the first request, so events raised while it loads still trigger a
        // reload; onDestroy undoes this.
        EventBus.getDefault().register(this);
        initView();
        initDate();
        if (title != null) {
            setTitleName(title);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering reloads to it.
        EventBus.getDefault().unregister(this);
    }

    private void initDate() {
        // With an empty orderId no request is made, and the screen stays as the layout left it.
        if (!TextUtils.isEmpty(orderId)) {
            mPresenter.getOrderDetailByOrderId(orderId);
        }

        mQrDrawable = getResources().getDrawable(R.mipmap.qr_code_use);
    }

    private void initView() {
        // Only Button3 is wired to this activity's onClick here; Button1 and Button2 get their
        // listeners in setDetail once the order state is known.
        initStateLayout(R.id.state_layout);
        mMineOrderDetailOrderResidueTime = (TextView) findViewById(R.id.mine_orderDetail_OrderResidueTime);
        mMineOrderDetailOrderResidue = (LinearLayout) findViewById(R.id.mine_orderDetail_OrderResidue);
        mMineOrderDetailOrderButton1 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton1);
        mMineOrderDetailOrderButton2 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton2);
        mMineOrderDetailOrderButton3 = (TextView) findViewById(R.id.mine_orderDetail_OrderButton3);
        mMineOrderDetailOrderState = (TextView) findViewById(R.id.mine_orderDetail_OrderState);
        mMineOrderDetailOrderStateImg = (ImageView) findViewById(R.id.mine_orderDetail_OrderStateImg);
        mMineOrderDetailOrderNo = (TextView) findViewById(R.id.mine_orderDetail_OrderNo);
        mMineOrderDetailOrderTime = (TextView) findViewById(R.id.mine_orderDetail_OrderTime);
        mMineOrderDetailOrderAddress = (TextView) findViewById(R.id.mine_orderDetail_OrderAddress);
        mMineOrderDetailOrderStore = (TextView) findViewById(R.id.mine_orderDetail_OrderStore);
        mMineOrderDetailOrderRecycler = (RecyclerView) findViewById(R.id.mine_orderDetail_OrderRecycler);
        mMineOrderDetailOrderCountAndMoney = (TextView) findViewById(R.id.mine_orderDetail_OrderCountAndMoney);
        mMineOrderDetailOrderPayNo = (TextView) findViewById(R.id.mine_orderDetail_OrderPayNo);
        mMineOrderDetailOrderPayTime = (TextView) findViewById(R.id.mine_orderDetail_OrderPayTime);
        mMineOrderDetailOrderPayType = (TextView) findViewById(R.id.mine_orderDetail_OrderPayType);
        mMineOrderDetailOrderPayLayout = (LinearLayout) findViewById(R.id.mine_orderDetail_OrderPayLayout);
        mine_orderDetail_OrderState_time = (TextView) findViewById(R.id.mine_orderDetail_OrderState_time);
        code_recycler = (RecyclerView) findViewById(R.id.code_recycler);
        mMineOrderDetailQrCodeLayout = (LinearLayout) findViewById(R.id.mine_orderDetail_qrCode_layout);
        mMineOrderDetailOrderMark = (TextView) findViewById(R.id.mine_orderDetail_OrderMark);
        mMineOrderDetailOrderTitle = (TextView) findViewById(R.id.mine_orderDetail_OrderTitle);
        mine_orderDetail_ewm_layout = (RelativeLayout) findViewById(R.id.mine_orderDetail_ewm_layout);
        mMineOrderDetailOrderButton3.setOnClickListener(this);
    }

    @Override
    public void setDetail(final ServerOrderDetailItem orderDetailItem) {

        // Precondition: getList() must hold at least one item, because the first item supplies
        // detailsOrderId, the verify codes, the reserve time and the button arguments.
        mOrderDetailItem = orderDetailItem;
        wyAccoutId = orderDetailItem.getWyImAccid();
        // The chat action appears only when the seller has an IM account id; the toolbar_right
        // branch of onClick then uses wyAccoutId.
        if(!TextUtils.isEmpty(wyAccoutId)){
            setTbRightView(new Toolbar(false,"联系卖家",R.color.Color0000));
        }

        mOrderState = orderDetailItem.getOrderState();
        isCanApplyRefund = orderDetailItem.getIsCanApplyRefund();
        refundOrderId = orderDetailItem.getRefundOrderId();
        detailsOrderId = orderDetailItem.getList().get(0).getOrderDetailId();
        // Button3 (refund) is hidden for reserve orders and enabled only when isCanApplyRefund is
        // "Y". The STAY_PAY and TRAN_CANCEL branches below hide it again.
        if(TextUtils.equals("RESERVE_ORDER",orderDetailItem.getOrderType())){
            mMineOrderDetailOrderButton3.setVisibility(View.GONE);
        }else{
            mMineOrderDetailOrderButton3.setVisibility(View.VISIBLE);
        }
        mMineOrderDetailOrderButton3.setEnabled(TextUtils.equals("Y",orderDetailItem.getIsCanApplyRefund()));
        // Each value is wrapped in a black font tag. String concatenation turns a null value into
        // the literal text "null".
        mMineOrderDetailOrderNo.setText(Html.fromHtml("订单编号: <font color='#000000'>" + orderDetailItem.getOrderSn() + "</font>"));
        mMineOrderDetailOrderTime.setText(Html.fromHtml("订单日期: <font color='#000000'>" + orderDetailItem.getAddTime() + "</font>"));
        mMineOrderDetailOrderAddress.setText(Html.fromHtml("收货地址: <font color='#000000'>" + orderDetailItem.getReceiveAddress() + "," + orderDetailItem.getReceiverName() + "," + orderDetailItem.getReceiverPhone() + "</font>"));
        mMineOrderDetailOrderStore.setText(orderDetailItem.getStoreName());
        mMineOrderDetailOrderRecycler.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Binds each line item to a product row; the price passes through MoneyUtils.getMoney and
        // the count is shown with an "x" in front, for example x2.
        final CommonRecyclerAdp<ServerListItem.ListBean> recyclerAdp = new CommonRecyclerAdp<ServerListItem.ListBean>(this, orderDetailItem.getList(), R.layout.mine_server_order_productdetails_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, ServerListItem.ListBean item, int Position) {
                helper.setImageByUrl(R.id.mine_orderRecycler_itemProductImg, item.getProductImage());
                helper.setText(R.id.mine_orderRecycler_itemProductName, item.getProductName());
                helper.setText(R.id.mine_orderRecycler_itemProductDec, item.getProductJingle());
                helper.setText(R.id.mine_orderRecycler_itemProductMoney, "¥ " + MoneyUtils.getMoney(item.getProductPrice()));
                helper.setText(R.id.mine_orderRecycler_itemProductCount, "x" + item.getProductNum());
            }
        };
        mMineOrderDetailOrderRecycler.setAdapter(recyclerAdp);

        code_recycler.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The verify codes come only from the first line item.
        CommonRecyclerAdp<ConsumeVerifyCodesBean> codeApater = new CommonRecyclerAdp<ConsumeVerifyCodesBean>(this, orderDetailItem.getList().get(0).getConsumeVerifyCodes(), R.layout.code_layout_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ConsumeVerifyCodesBean item, int Position) {
                // Labels count from 1, so position 0 shows number 1.
                helper.setText(R.id.serial_number, "核销码" + (Position + 1));


                helper.setImageByUrl(R.id.ewm_image, item.getQrCode());
                helper.setText(R.id.end_time, item.getUseTime());

                // If the code is null, the code text is not set, and the row keeps whatever text
                // it already held.
                if (item.getCode() != null) {

                    String code = item.getCode();
                    StringBuilder sb = new StringBuilder("");
                    // 每4位一组，用空格分隔
                    for (int i = 0; i < code.length(); i += 4) {
                        // Splits the code into groups of four with no trailing space.
                        // "123456789012" gives "1234 5678 9012", "1234567890" gives "1234 5678 90"
                        // and "12345678" gives "1234 5678". An empty code leaves the text empty.
                        if (i + 4 < code.length()) {
                            sb.append(code.substring(i, i + 4));
                            sb.append(" ");
                        } else {
                            sb.append(code.substring(i, code.length()));
                        }
                    }
                    helper.setText(R.id.ewm_code, sb.toString());
                }


                // Copies the raw code, without the display spaces, to the clipboard.
                helper.setOnClick(R.id.ewm_code, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //获取剪贴板管理器：
                        ClipboardManager cmb = (ClipboardManager) MineServerOrderDetailActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("simple text", item.getCode());
                        // 将ClipData内容放到系统剪贴板里。
                        cmb.setPrimaryClip(mClipData);
                        ToastUtils.showSuccessToast("复制成功");
                    }
                });
                // Opens the same QR image URL in a larger dialog.
                helper.setOnClick(R.id.ewm_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MineServerQrDialog qrCode = new MineServerQrDialog(MineServerOrderDetailActivity.this, item.getQrCode());
                        qrCode.show();

                    }
                });
                // The three isShow views follow whether this code is marked used ("Y").
                boolean b = TextUtils.equals("Y", item.getIsUsed());
                helper.setInVisible(R.id.isShow1, b);
                helper.setInVisible(R.id.isShow2, b);
                helper.setInVisible(R.id.isShow3, b);
            }
        };
        code_recycler.setAdapter(codeApater);

        code_recycler.setNestedScrollingEnabled(false);
        // Computed once and reused for the count/amount line, the state branches, the payment
        // section and the Button1 listener.
        boolean isReser = "RESERVE_ORDER".equals(orderDetailItem.getOrderType());
        if (isReser) {
            mMineOrderDetailOrderCountAndMoney.setVisibility(View.GONE);
        } else {
            mMineOrderDetailOrderCountAndMoney.setVisibility(View.VISIBLE);
            // Shows the total product count and the amount to pay, formatted by
            // MoneyUtils.getMoney after a yen sign.
            mMineOrderDetailOrderCountAndMoney.setText(Html.fromHtml("共" + orderDetailItem.getTotalProductNum() + "件商品  总金额:<font color='#333333'>" + String.format("¥%s", MoneyUtils.getMoney(orderDetailItem.getNeedPayAmount())) + "</font>"));
        }

        // The label prefix is 5 characters, so span 0..5 styles the label and 5..end styles the
        // message. With the message "ok", the length is 7 and mark2 covers 5..7. A null message
        // shows as "null".
        SpannableString styledText = new SpannableString("买家留言："+orderDetailItem.getBuyerMsg());

        styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.order_detail_mark1), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new TextAppearanceSpan(getContext(), R.style.order_detail_mark2), 5, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMineOrderDetailOrderMark.setText(styledText);
        // Each branch sets only the views it names, and an unmatched state changes none of them.
        // Views it leaves alone keep what the layout, earlier lines or a previous setDetail call
        // gave them.
        if ("STAY_PAY".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 等待支付");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.non_payment_xxhdpi);
            mMineOrderDetailOrderButton1.setText("取消订单");
            mMineOrderDetailOrderButton2.setText("去付款");
            // Overrides the Button3 visibility chosen above, so an unpaid order never shows the
            // refund button.
            mMineOrderDetailOrderButton3.setVisibility(View.GONE);
            mMineOrderDetailQrCodeLayout.setVisibility(View.GONE);
        } else if ("STAY_CONFIRM".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单已提交成功，等待商家接单");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.yuyue);
            // A reserve order waiting for confirmation shows the verify-code section without the
            // QR block, and puts the first item's reserve time in the title line.
            if (isReser) {
                mMineOrderDetailOrderButton1.setText("取消订单");
                mMineOrderDetailOrderButton2.setText("联系电话");
                mMineOrderDetailQrCodeLayout.setVisibility(View.VISIBLE);
                mine_orderDetail_ewm_layout.setVisibility(View.GONE);
                mMineOrderDetailOrderTitle.setText(Html.fromHtml("预约服务时间: <font color='#000000'>" + orderDetailItem.getList().get(0).getReserveTime() + "</font>"));
            } else {
                mMineOrderDetailOrderButton2.setVisibility(View.GONE);
                mMineOrderDetailOrderButton1.setVisibility(View.GONE);
                mMineOrderDetailQrCodeLayout.setVisibility(View.GONE);
            }
        } else if ("NOT_VERIFY".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 买家未使用");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.server_unused);
            mMineOrderDetailOrderButton2.setVisibility(View.GONE);
            mMineOrderDetailOrderButton1.setText("联系电话");
            // With Button2 gone, Button1 takes the filled button style with white text.
            mMineOrderDetailOrderButton1.setBackgroundResource(R.drawable.mall_button2_selector);
            mMineOrderDetailOrderButton1.setTextColor(Color.parseColor("#FFFFFF"));
            mMineOrderDetailQrCodeLayout.setVisibility(View.VISIBLE);
        } else if ("TRAN_SUCCESS".equals(mOrderState)) {
            mMineOrderDetailOrderState.setText("订单状态 已完成");
            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.complete_xxhdpi);
            if (isReser)
                mMineOrderDetailOrderButton1.setText("再次预约");
            else
                mMineOrderDetailOrderButton1.setText("再次购买");
            // When the comment state is "Y", the order has been reviewed, so only Button1 remains
            // and it takes the filled style. Otherwise Button2 offers to review the goods.
            if ("Y".equals(orderDetailItem.getCommentState())) {
                mMineOrderDetailOrderButton2.setVisibility(View.GONE);
                mMineOrderDetailOrderButton1.setBackgroundResource(R.drawable.mall_button2_selector);
                mMineOrderDetailOrderButton1.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                mMineOrderDetailOrderButton2.setText("评价商品");
            }

            mMineOrderDetailQrCodeLayout.setVisibility(View.VISIBLE);
        } else if ("TRAN_CANCEL".equals(mOrderState)) {

            mMineOrderDetailOrderStateImg.setImageResource(R.mipmap.yuyue_again);
            mMineOrderDetailOrderState.setText("订单状态 交易关闭");
            mMineOrderDetailOrderButton2.setText("删除");
            mMineOrderDetailOrderButton3.setVisibility(View.GONE);
            mMineOrderDetailOrderTime.setVisibility(View.GONE);
            mMineOrderDetailOrderButton1.setText("重新预约");
            // The close reason line appears only when a reason is present.
            if (TextUtils.isEmpty(orderDetailItem.getCancelReason())) {
                mine_orderDetail_OrderState_time.setVisibility(View.GONE);
            } else {
                mine_orderDetail_OrderState_time.setVisibility(View.VISIBLE);
                mine_orderDetail_OrderState_time.setText("关闭原因：" + orderDetailItem.getCancelReason());
            }

            // Only reserve orders keep the re-book button after cancellation.
            if (!isReser)
                mMineOrderDetailOrderButton1.setVisibility(View.GONE);

            mMineOrderDetailQrCodeLayout.setVisibility(View.GONE);

        }

        // A second chain for the countdown and payment sections, checked in this order: STAY_PAY,
        // TRAN_CANCEL, reserve, then all others. For example, a completed reserve order takes the
        // isReser branch and shows no payment info.
        if ("STAY_PAY".equals(mOrderState)) {
            mMineOrderDetailOrderResidue.setVisibility(View.VISIBLE);
            // Remaining payment time, with the numbers in pink. Hour 1 and min 30 display as 1
            // hour 30 minutes.
            mMineOrderDetailOrderResidueTime.setText(Html.fromHtml("<font color='#FF5078'>" + orderDetailItem.getHour() + "</font>小时<font color='#FF5078'>" + orderDetailItem.getMin() + "</font>分"));
            mMineOrderDetailOrderPayLayout.setVisibility(View.GONE);
        } else if ("TRAN_CANCEL".equals(mOrderState)) {
            mMineOrderDetailOrderResidue.setVisibility(View.GONE);
            mMineOrderDetailOrderPayLayout.setVisibility(View.GONE);
        } else if (isReser) {
            mMineOrderDetailOrderResidue.setVisibility(View.GONE);
            mMineOrderDetailOrderPayLayout.setVisibility(View.GONE);
        } else {
            mMineOrderDetailOrderResidue.setVisibility(View.GONE);
            mMineOrderDetailOrderPayLayout.setVisibility(View.VISIBLE);
            mMineOrderDetailOrderPayNo.setText(Html.fromHtml("支付流水: <font color='#000000'>" + orderDetailItem.getPaySn() + "</font>"));
            mMineOrderDetailOrderPayTime.setText(Html.fromHtml("支付日期: <font color='#000000'>" + orderDetailItem.getPayTime() + "</font>"));
            mMineOrderDetailOrderPayType.setText(Html.fromHtml("支付方式: <font color='#000000'>" + orderDetailItem.getPayCode() + "</font>"));
        }

        // Button1 gets MineServerOderButton2OnclickListener, built from the state, order id, store
        // phone and the first item's product id and type. What each state's tap does is decided
        // inside that class.
        mMineOrderDetailOrderButton1.setOnClickListener(new MineServerOderButton2OnclickListener(this, mOrderState, orderDetailItem.getOrderId(),orderDetailItem.getStorePhone(),orderDetailItem.getList().get(0).getProductId(),isReser,orderDetailItem.getList().get(0).getProductType()));
        // Button2 gets MineServerOderButton1OnclickListener, which receives the whole item list
        // instead of only the first item.
        mMineOrderDetailOrderButton2.setOnClickListener(new MineServerOderButton1OnclickListener(this, mOrderState, orderDetailItem.getOrderId(),orderDetailItem.getList(),orderDetailItem.getStorePhone()));
        //展示入场码
        if(showDialog&&mOrderDetailItem!=null&&mOrderDetailItem.getList()!=null&&mOrderDetailItem.getList().get(0)!=null&&!TextUtils.isEmpty(mOrderDetailItem.getList().get(0).getQrcodeName())){
            MineServerQrDialog qrCode = new MineServerQrDialog(MineServerOrderDetailActivity.this, mOrderDetailItem.getList().get(0).getQrcodeName());
            qrCode.show();
        }

    }


    @Override
    public void onClick(View v) {
        // The base class handles its own views first; the branches below then match by view id.
        super.onClick(v);
        if (v.getId() == R.id.mine_orderDetail_OrderButton3) {
            // With no refund yet, opens the refund request for this orderId. Otherwise it opens
            // the existing refund's details. Both routes pass isOTO as true.
            if (TextUtils.isEmpty(refundOrderId)) {
                ARouter.getInstance().build("/mine/MineRequestRefundActivity").withString("orderId", orderId).withBoolean("isOTO", true).navigation();
            } else {
                ARouter.getInstance().build("/mine/MineRefundDetailsActivity").withString("refundReturnId", refundOrderId).withBoolean("isOTO", true).navigation();

            }


        } else if (v.getId() == R.id.mine_orderDetail_OrderButton4) {

            // A new dialog is made on each tap, replacing the one held in the field.
            mNormalDialog = new MineExtensionTimeDialog(MineServerOrderDetailActivity.this);
            mNormalDialog.show();
            mNormalDialog.setRightButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNormalDialog.dismiss();
                }
            });
        }else if(v.getId()==R.id.toolbar_right){
            // If no IM account is logged in, logs in with the current user and the seller account.
            // Otherwise it opens the one-to-one chat directly.
            if (TextUtils.isEmpty(IMCache.getAccount())) {
                Utils.ImLogin(UserManager.getInstance(this).getUser(),wyAccoutId,this);
            }else {
                NimUIKit.startP2PSession(this, wyAccoutId);
            }
        }
    }


    /**
     * Delivered on the main thread, so the reload request starts from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ServerOrderStateChangeEvent event) {

        mPresenter.getOrderDetailByOrderId(orderId);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // After the base class handles the error state, the same order is requested again.
        mPresenter.getOrderDetailByOrderId(orderId);
    }

    //退款成功以后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AddRefundCallBackBean event) {
        // Reloads after a refund so that the refund button state and refundOrderId reflect the new
        // refund.
        mPresenter.getOrderDetailByOrderId(orderId);
    }
}
