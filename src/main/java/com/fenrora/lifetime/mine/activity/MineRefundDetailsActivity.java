/*
 * Shows the details of one refund request, for either a regular order or an OTO order, chosen by
 * the injected isOTO flag. onCreate injects the route extras and registers on the event bus, then
 * asks the presenter for details and builds a list whose header and footer hold the summary and
 * state panels. The presenter answers through notifyDetails or notifyDetailsOTO; these fill the
 * product list, summary rows and contact fields, and they show the panels that match the refund
 * state. Clicks lead to calling the store, editing or cancelling the request, tracking progress,
 * adding logistics, opening the wallet or starting a chat. A matching event posted on the bus
 * closes the screen.
 */
package com.fenrora.lifetime.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.netease.nim.uikit.IMCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.db.UserManager;
import com.fenrora.lifetime.commonutils.helper.AutoLinearLayoutManager;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.MoneyUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.RefundDetailsAdapter;
import com.fenrora.lifetime.mine.bean.AddRefundCallBackBean;
import com.fenrora.lifetime.mine.bean.OtoRefundDetialsBean;
import com.fenrora.lifetime.mine.bean.RefundDetailsBean;
import com.fenrora.lifetime.mine.bean.RefundInfoOTOBean;
import com.fenrora.lifetime.mine.bean.UpdateRefundOTOBean;
import com.fenrora.lifetime.mine.contract.MineRefundDetailsContract;
import com.fenrora.lifetime.mine.presenter.MineRefundDetailsPresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退款详情
 */
@Route(path = "/mine/MineRefundDetailsActivity")
public class MineRefundDetailsActivity extends MVPBaseActivity<MineRefundDetailsContract.IMineRefundDetailsView, MineRefundDetailsPresenter> implements MineRefundDetailsContract.IMineRefundDetailsView {

    /**
     * Views from the header layout, found in initHeader. They stay null until it runs, so the
     * notify callbacks that write to them need initHeader to have run first.
     */
    TextView buy_phone;
    LinearLayout wait_linear;
    LinearLayout close_linear;

    LinearLayout refund_message;

    LinearLayout refund_success;
    ImageView refund_state_img;
    TextView refund_state;
    /**
     * refund_state_time comes from the header; contactSeller is the first button of the activity's
     * own bottom bar (bottom1), found in initView.
     */
    TextView refund_state_time, contactSeller;
    TextView modifyApplication;
    TextView cancelApplication;
    TextView wait_show_content1;
    TextView wait_show_content2;
    TextView addLogistics;
    TextView close_message;
    TextView show_description;
    TextView to_wallet;
    /**
     * Both are built again on each tap of the contact button. The dialog's button listeners reach
     * them through these fields.
     */
    private RxPermissions mRxPermissions;
    private NormalDialog mNormalDialog;
    /**
     * Chat account of the seller, copied from each details response. A non-empty value adds the
     * toolbar button, and the toolbar_right branch of onClick passes it to the chat calls.
     */
    private String wyImAccid;

    /**
     * Wraps adapter so that the inflated header and footer views sit around the product rows.
     * initHeader and initFooter need it to exist already.
     */
    RecyclerAdapterWithHF withHF;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    RefundDetailsAdapter adapter;
    /**
     * Order detail ids collected by notifyDetails and forwarded to the modify screen.
     * notifyDetailsOTO adds nothing to it.
     */
    ArrayList<String> productList = new ArrayList<>();
    /**
     * Store phone from the latest response. callPhone dials it after the permission is granted.
     */
    String phone;
    /**
     * Permission set passed to RxPermissions.request before a direct call is placed.
     */
    private final String[] CALL_PHONE_PERMISSION = {
            Manifest.permission.CALL_PHONE
    };
    /**
     * Filled by ARouter.inject in onCreate from the extra of the same name. It is sent with every
     * presenter request and passed on to each screen this one opens.
     */
    @Autowired
    String refundReturnId;                    //退款单id
    /**
     * Not injected. It is set from the details response and is only read when opening the modify
     * screen.
     */
    String orderId;                           //订单id

    /**
     * Builds the footer: refund method, amount, reason, apply time, refund number and the progress
     * link. notifyDetails and notifyDetailsOTO fill these rows.
     */
    private void initFooter() {
        // Inflated without a parent, so the footer root's own layout_* attributes from the XML are
        // not turned into layout params here.
        View view = this.getLayoutInflater().inflate(R.layout.refund_details_footer, null);
        headRefundWay = (TextView) view.findViewById(R.id.refund_way);
        headRefundMoney = (TextView) view.findViewById(R.id.refund_money);
        headRefundReason = (TextView) view.findViewById(R.id.refund_reason);
        headRefundTime = (TextView) view.findViewById(R.id.refund_time);
        headRefundOrder = (TextView) view.findViewById(R.id.refund_order);
        View look_up_schedule = view.findViewById(R.id.look_up_schedule);
        // The activity is the listener; onClick's look_up_schedule branch opens the logistics
        // screen that matches isOTO.
        look_up_schedule.setOnClickListener(this);
        // withHF must already exist, so this runs after initView.
        withHF.addFooter(view);
    }

    /**
     * Binds every state panel and detail row of the header, which notify callbacks later show or
     * fill, and attaches the header to withHF.
     */
    private void initHeader() {
        View view = this.getLayoutInflater().inflate(R.layout.refund_details_header, null);
        buy_phone = (TextView) view.findViewById(R.id.buy_phone);
        wait_linear = (LinearLayout) view.findViewById(R.id.wait_linear);
        close_linear = (LinearLayout) view.findViewById(R.id.close_linear);
        refund_message = (LinearLayout) view.findViewById(R.id.refund_message);
        head_refund_address = (TextView) view.findViewById(R.id.head_refund_address);
        head_refund_people = (TextView) view.findViewById(R.id.head_refund_people);
        head_refund_phone = (TextView) view.findViewById(R.id.head_refund_phone);
        pass_showStateDescribe = (TextView) view.findViewById(R.id.pass_showStateDescribe);
        headMoney = (TextView) view.findViewById(R.id.head_money);
        close_message = (TextView) view.findViewById(R.id.close_message);
        refund_success = (LinearLayout) view.findViewById(R.id.refund_success);
        show_description = (TextView) view.findViewById(R.id.show_description);
        examination_passed = (LinearLayout) view.findViewById(R.id.examination_passed);
        refund_state_img = (ImageView) view.findViewById(R.id.refund_state_img);
        refund_state = (TextView) view.findViewById(R.id.refund_state);
        refund_state_time = (TextView) view.findViewById(R.id.refund_state_time);
        wait_show_content1 = (TextView) view.findViewById(R.id.wait_show_content1);
        wait_show_content2 = (TextView) view.findViewById(R.id.wait_show_content2);
        addLogistics = (TextView) view.findViewById(R.id.add_logistics);
        head_refund_way = (TextView) view.findViewById(R.id.head_refund_way);
        head_refund_reason = (TextView) view.findViewById(R.id.head_refund_reason);
        head_refund_money = (TextView) view.findViewById(R.id.head_refund_money);
        head_refund_time = (TextView) view.findViewById(R.id.head_refund_time);
        item_recycler = (RecyclerView) view.findViewById(R.id.item_recycler);
        to_wallet = (TextView) view.findViewById(R.id.to_wallet);
        // The add-logistics and wallet links inside the header are routed through onClick like the
        // bottom buttons.
        addLogistics.setOnClickListener(this);
        to_wallet.setOnClickListener(this);
        withHF.addHeader(view);
    }

    /**
     * Sets up the list and the bottom buttons. It must run before initHeader and initFooter,
     * because it creates withHF, which they attach their views to.
     */
    private void initView() {
        initStateLayout(R.id.loading_status);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        contactSeller = (TextView) findViewById(R.id.bottom1);
        modifyApplication = (TextView) findViewById(R.id.bottom2);
        cancelApplication = (TextView) findViewById(R.id.bottom3);
        // The adapter receives isOTO at construction, so ARouter.inject has to run before this
        // method.
        adapter = new RefundDetailsAdapter(isOTO);
        withHF = new RecyclerAdapterWithHF(adapter);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The wrapper is given the same layout manager that is set on the RecyclerView.
        withHF.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);
        contactSeller.setOnClickListener(this);
        modifyApplication.setOnClickListener(this);
        cancelApplication.setOnClickListener(this);
    }

    /**
     * Retry hook for a failed load. After the base handling it requests the same refund again with
     * the unchanged isOTO and refundReturnId.
     */
    @Override
    public void refreshDataWhenError(int requesCode) {
        super.refreshDataWhenError(requesCode);
        mPresenter.getDetails(isOTO, refundReturnId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before the request because getDetails reads isOTO and refundReturnId,
        // and before initView because the adapter is built with isOTO.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_refund_details);
        ARouter.getInstance().inject(this);
        // Registered here and unregistered in onDestroy, so the two subscribers below only receive
        // events while the activity exists.
        EventBus.getDefault().register(this);
        // Starts loading. The result comes back through notifyDetails or notifyDetailsOTO, which
        // write into header and footer views built by the three init calls that follow.
        mPresenter.getDetails(isOTO, refundReturnId);
        initView();
        initHeader();
        initFooter();

    }

    /**
     * Any RefundDetailsBean posted on the default bus closes this screen on the main thread; the
     * payload is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(RefundDetailsBean refundDetailsBean) {
        finish();
    }

    /**
     * Same as above for AddRefundCallBackBean: any posted instance finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(AddRefundCallBackBean refundDetailsBean) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the finish() subscribers from running for this destroyed instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Selects the OTO path. It is injected from the "isOTO" extra and decides the adapter mode,
     * which presenter callback fills the screen, and which logistics screen opens.
     */
    @Autowired
    boolean isOTO;
    /**
     * One handler for every clickable view registered in this class. It dispatches on view id, and
     * the base class sees each click first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Contact-store button: shows a confirm dialog, and only the dialog's second button leads
        // to a permission request and a call.
        if (id == R.id.bottom1) {
            mRxPermissions = new RxPermissions(this);
            mNormalDialog = new NormalDialog(getContext());
            mNormalDialog.isTitleShow(false)
                    .bgColor(Color.parseColor("#FFFFFF"))
                    .cornerRadius(10)
                    .content("确定拨打商家电话？")
                    .contentGravity(Gravity.CENTER)
                    .contentTextColor(Color.parseColor("#000000"))
                    .dividerColor(Color.parseColor("#D8D8D8"))
                    .btnTextSize(15.5f, 15.5f)
                    .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                    .btnPressColor(Color.parseColor("#903C6DF8"))
                    .widthScale(0.85f)
                    .showAnim(new BounceEnter())
                    .dismissAnim(null)
                    .setOnBtnClickL(new OnBtnClickL() {
                                        // First button only closes the dialog.
                                        @Override
                                        public void onBtnClick() {
                                            mNormalDialog.dismiss();
                                        }
                                    },
                            new OnBtnClickL() {
                                // Second button closes the dialog, then requests CALL_PHONE. It
                                // dials only if the request reports the permission granted, and
                                // otherwise shows a warning toast.
                                @Override
                                public void onBtnClick() {
                                    mNormalDialog.dismiss();
                                    mRxPermissions.request(CALL_PHONE_PERMISSION).subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean aBoolean) throws Exception {
                                            // RxPermissions emits true only when every permission
                                            // in the array has been granted.
                                            if (aBoolean) {
                                                callPhone(phone);
                                            } else {
                                                ToastUtils.showWarningToast("去设置打开拨打电话权限");
                                            }
                                        }
                                    });
                                }
                            });
            mNormalDialog.show();
        } else if (id == R.id.bottom2) {// 去修改退款申请
            // Passes the current refund, the order id from the response and the collected detail
            // ids, so the request screen can edit this refund.
            ARouter.getInstance().build("/mine/MineRequestRefundActivity")
                    .withBoolean("isOTO",isOTO)
                    .withString("refundReturnId", refundReturnId)
                    .withString("orderId", orderId)
                    .withStringArrayList("list", productList)
                    .navigation();
        } else if (id == R.id.bottom3) {// 撤销退款申请
            // The presenter cancels the refund with the same mode and id used for loading.
            mPresenter.cancelOrder(isOTO, refundReturnId);
        } else if (id == R.id.look_up_schedule) {
            // The footer's progress link opens the OTO or the regular logistics screen; both
            // receive only the refund id.
            if (isOTO){
                ARouter.getInstance().build("/mine/MineO2OLogisticsDetailsActivity")
                        .withString("refundReturnId", refundReturnId).navigation();
            }else{
                ARouter.getInstance().build("/mine/MineLogisticsDetailsActivity")
                        .withString("refundReturnId", refundReturnId).navigation();
            }
        } else if (id == R.id.add_logistics) {//添加物流
            // Opens the add-logistics screen with the refund id and mode.
            ARouter.getInstance().build("/mine/MineAddLogisticsActivity")
                    .withString("refundReturnId", refundReturnId)
                    .withBoolean("isOTO",isOTO)
                    .navigation();
        } else if (id == R.id.to_wallet) {
            //跳转钱包
            ARouter.getInstance().build("/mine/wallet").navigation();
        } else if (id == R.id.toolbar_right) {
            //联系卖家
            if (TextUtils.isEmpty(IMCache.getAccount())) {
                Utils.ImLogin(UserManager.getInstance(MineRefundDetailsActivity.this).getUser(), wyImAccid, MineRefundDetailsActivity.this);
            } else {
                // 启动单聊
                NimUIKit.startP2PSession(MineRefundDetailsActivity.this, wyImAccid);
            }
        }
    }

    /**
     * 拨打电话（直接拨打）
     *
     * @param phoneNum 电话号码
     */
    public void callPhone(String phoneNum) {
        // ACTION_CALL dials at once without opening the dialer first, so the CALL_PHONE permission
        // has to be granted beforehand; onClick requests it before calling here.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // The number is appended to a tel: URI as given.
        intent.setData(Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }


    /**
     * Footer rows bound in initFooter and filled with the summary by both notify callbacks.
     */
    TextView headRefundWay;
    TextView headRefundMoney;
    TextView headRefundReason;
    TextView headRefundTime;
    TextView headRefundOrder;
    /**
     * Header panel and rows for returned goods: the return address block, the logistics block and
     * the refund amount.
     */
    LinearLayout examination_passed;
    TextView head_refund_people;
    TextView head_refund_phone;
    TextView head_refund_address;
    TextView pass_showStateDescribe;
    TextView headMoney;

    TextView head_refund_way;//退货方式
    TextView head_refund_reason;//物流公司
    TextView head_refund_money;//物流单号
    RecyclerView item_recycler;
    TextView head_refund_time;//备注信息

    /**
     * Fills the screen for a regular refund. It sets the shared fields, the buttons driven by Y
     * flags and the footer rows, then chooses the header panel from getStateDescribe. Each case
     * only turns its own panels visible and sets none of the other panels back to GONE.
     */
    @Override
    public void notifyDetails(RefundDetailsBean refundDetailsBean) {
        wyImAccid = refundDetailsBean.getWyImAccid();
        // The toolbar entry is added only when there is a seller account to chat with.
        if (!TextUtils.isEmpty(wyImAccid)) {
            setTbRightView(new Toolbar(false, "联系卖家", R.color.Color0000));
        }
        adapter.setProductList(refundDetailsBean.getProductList());
        adapter.notifyDataSetChanged();
        orderId = refundDetailsBean.getOrderId();
        phone = refundDetailsBean.getStorePhone();

        // Appends each product's order detail id to productList, for the modify screen.
        for (int i = 0; i < refundDetailsBean.getProductList().size(); i++) {
            productList.add(refundDetailsBean.getProductList().get(i).getOrderDetailId());
        }
        // Cancel and modify follow the server flags; only an exact "Y" shows the button. For
        // example, "y" or null hides it.
        if (TextUtils.equals("Y", refundDetailsBean.getIsShowRevokeApply())) {
            cancelApplication.setVisibility(View.VISIBLE);
        } else {
            cancelApplication.setVisibility(View.GONE);
        }

        if (TextUtils.equals("Y", refundDetailsBean.getIsShowUpdateApply())) {
            modifyApplication.setVisibility(View.VISIBLE);
        } else {
            modifyApplication.setVisibility(View.GONE);
        }
        // Each row is HTML: the label keeps the default color and the value is wrapped in a black
        // font tag.
        headRefundWay.setText(Html.fromHtml("退款方式: <font color='#000000'>" + refundDetailsBean.getRefundTypeName() + "</font>"));
        headRefundReason.setText(Html.fromHtml("退款原因: <font color='#000000'>" + refundDetailsBean.getRefundReasonInfo() + "</font>"));
        headRefundMoney.setText(Html.fromHtml("退款金额: <font color='#000000'>\u00A5" + MoneyUtils.getMoney(refundDetailsBean.getReturnAmount()) + "</font>"));
        headRefundTime.setText(Html.fromHtml("申请时间: <font color='#000000'>" + refundDetailsBean.getRefundApplyTime() + "</font>"));
        headRefundOrder.setText(Html.fromHtml("退款订单: <font color='#000000'>" + refundDetailsBean.getRefundSn() + "</font>"));

        refund_state.setText(refundDetailsBean.getRefundStateDescribe());

        // Matched on the exact state string. A value not listed hits no case, so only the fields
        // set above change.
        switch (refundDetailsBean.getStateDescribe()) {
            case "STAY_HANDLER": {//待处理
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundDetailsBean.getShowStateDescribe());
                wait_show_content2.setText("");
                // Entries are joined with a newline after each one. For example, ["a","b"] gives
                // "a\nb\n".
                if (refundDetailsBean.getShowDescribeList() != null && refundDetailsBean.getShowDescribeList().size() > 0) {
                    for (String str : refundDetailsBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_time.setVisibility(View.GONE);
                refund_state_time.setText(refundDetailsBean.getRefundTime());
                refund_state_img.setImageResource(R.mipmap.ico_treated);
            }
            break;
            case "AUDITING_FAIL": //审核未通过
            {
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundDetailsBean.getShowStateDescribe());
                wait_show_content2.setText("");
                if (refundDetailsBean.getShowDescribeList() != null && refundDetailsBean.getShowDescribeList().size() > 0) {
                    for (String str : refundDetailsBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_time.setVisibility(View.GONE);
                refund_state_img.setImageResource(R.mipmap.ico_not_through);
            }
            break;
            case "STAY_CONFRIM"://待确认
            {
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundDetailsBean.getShowStateDescribe());
                wait_show_content2.setText("");
                if (refundDetailsBean.getShowDescribeList() != null && refundDetailsBean.getShowDescribeList().size() > 0) {
                    for (String str : refundDetailsBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_time.setText(refundDetailsBean.getRefundSurplusTime());
                refund_state_img.setImageResource(R.mipmap.ico_treated);
            }
            break;
            case "STAY_BUYER_RETURN"://等待买家退货
            {
                examination_passed.setVisibility(View.VISIBLE);
                pass_showStateDescribe.setText(refundDetailsBean.getShowStateDescribe());
                // Entries 0, 1 and 2 are read as address, recipient and phone, so a non-null list
                // is expected to hold at least three entries.
                if (refundDetailsBean.getShowDescribeList() != null) {
                    head_refund_address.setText(Html.fromHtml("退货地址: <font color='#000000'>" + refundDetailsBean.getShowDescribeList().get(0) + "</font>"));
                    head_refund_people.setText(Html.fromHtml("     收货人: <font color='#000000'>" + refundDetailsBean.getShowDescribeList().get(1) + "</font>"));
                    head_refund_phone.setText(Html.fromHtml("联系电话: <font color='#000000'>" + refundDetailsBean.getShowDescribeList().get(2) + "</font>"));
                }
                refund_state_img.setImageResource(R.mipmap.ico_through);
                refund_state_time.setVisibility(View.GONE);
            }
            break;
            case "BUYER_RETURN": //买家已经退货
            {
                pass_showStateDescribe.setText(refundDetailsBean.getShowStateDescribe());
                refund_message.setVisibility(View.VISIBLE);
                examination_passed.setVisibility(View.VISIBLE);
                // Logistics are already present in this state, so the add link is hidden and the
                // logistics block is shown instead.
                addLogistics.setVisibility(View.GONE);

                if (refundDetailsBean.getShowDescribeList() != null) {
                    head_refund_address.setText(Html.fromHtml("退货地址: <font color='#000000'>" + refundDetailsBean.getShowDescribeList().get(0) + "</font>"));
                    head_refund_people.setText(Html.fromHtml("     收货人: <font color='#000000'>" + refundDetailsBean.getShowDescribeList().get(1) + "</font>"));
                    head_refund_phone.setText(Html.fromHtml("联系电话: <font color='#000000'>" + refundDetailsBean.getShowDescribeList().get(2) + "</font>"));
                }


                // Only the exact value "EXPRESS_SELLER" counts as a courier return and shows the
                // company and tracking rows; any other value, null included, shows the drop-off
                // label and hides both rows.
                head_refund_way.setText(Html.fromHtml("退货方式: <font color='#000000'>" + (TextUtils.equals("EXPRESS_SELLER", refundDetailsBean.getReturnType()) ? "快递给卖家" : "送货至卖家/配送点") + "</font>"));
                if (TextUtils.equals("EXPRESS_SELLER", refundDetailsBean.getReturnType())) {
                    head_refund_reason.setVisibility(View.VISIBLE);
                    head_refund_money.setVisibility(View.VISIBLE);
                } else {
                    head_refund_reason.setVisibility(View.GONE);
                    head_refund_money.setVisibility(View.GONE);
                }
                head_refund_reason.setText(Html.fromHtml("物流公司: <font color='#000000'>" + refundDetailsBean.getExpressName() + "</font>"));
                head_refund_money.setText(Html.fromHtml("货运单号: <font color='#000000'>" + refundDetailsBean.getExpressNo() + "</font>"));
                buy_phone.setText(Html.fromHtml("手机号码: <font color='#000000'>" + refundDetailsBean.getExpressMobile() + "</font>"));
                head_refund_time.setText(Html.fromHtml("备注信息: <font color='#000000'>" + refundDetailsBean.getExpressDescribe() + "</font>"));
                refund_state_time.setText(refundDetailsBean.getRefundSurplusTime());

                // Proof images go into a horizontal strip with a new adapter on each call. With no
                // images the strip is hidden.
                if (refundDetailsBean.getExpressImageList() != null && refundDetailsBean.getExpressImageList().size() > 0) {
                    item_recycler.setVisibility(View.VISIBLE);
                    item_recycler.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    CommonRecyclerAdp<RefundDetailsBean.RefundImageListBean> recyclerAdp = new CommonRecyclerAdp<RefundDetailsBean.RefundImageListBean>(this, refundDetailsBean.getExpressImageList(), R.layout.aftermarket_list_item_item) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, RefundDetailsBean.RefundImageListBean item, int Position) {
                            // Each cell shows only the image view, loaded from the bean's URL, and
                            // hides the product view in the shared item layout.
                            helper.setImageByUrl(R.id.item_item_image, item.getImage());
                            helper.setVisible(R.id.mine_orderRecycler_itemProduct, false);
                            helper.setVisible(R.id.item_item_image, true);
                        }
                    };
                    item_recycler.setAdapter(recyclerAdp);
                } else {
                    item_recycler.setVisibility(View.GONE);
                }
                refund_state_img.setImageResource(R.mipmap.ico_through);
            }
            break;
            case "DISAGREE_REFUND"://拒绝退款
            {
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundDetailsBean.getShowStateDescribe());
                wait_show_content2.setText("");
                if (refundDetailsBean.getShowDescribeList() != null && refundDetailsBean.getShowDescribeList().size() > 0) {
                    for (String str : refundDetailsBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_time.setVisibility(View.GONE);
                refund_state_img.setImageResource(R.mipmap.ico_not_through);
            }
            break;
            case "TRAN_CANCEL"://交易关闭
            {
                close_linear.setVisibility(View.VISIBLE);
                // The closed panel lists every describe entry, one per line, and the state time
                // shows the refund time.
                refund_state_time.setText(refundDetailsBean.getRefundTime());
                close_message.setText("");
                if (refundDetailsBean.getShowDescribeList() != null && refundDetailsBean.getShowDescribeList().size() > 0) {
                    for (String str : refundDetailsBean.getShowDescribeList()) {
                        close_message.append(str + "\n");
                    }
                }
                refund_state_img.setImageResource(R.mipmap.ico_refund_closed);
            }
            break;
            case "TRAN_SUCCESS": {
                //交易成功
                refund_state_time.setVisibility(View.GONE);
                refund_success.setVisibility(View.VISIBLE);
                headMoney.setText("\u00A5" + MoneyUtils.getMoney(refundDetailsBean.getReturnAmount()));
                // Only a list of exactly three entries is read: entry 2 fills the description, and
                // entry 1 equal to "WALLET" shows the wallet link. For any other size both keep
                // their previous state.
                if (refundDetailsBean.getShowDescribeList() != null && refundDetailsBean.getShowDescribeList().size() == 3) {
                    show_description.setText(refundDetailsBean.getShowDescribeList().get(2));
                    if (TextUtils.equals("WALLET", refundDetailsBean.getShowDescribeList().get(1))) {
                        to_wallet.setVisibility(View.VISIBLE);
                    } else {
                        to_wallet.setVisibility(View.GONE);
                    }
                }

                // For a money-and-goods refund the same return method, logistics and image block
                // as in BUYER_RETURN is shown below the success panel.
                if (TextUtils.equals("REFUND_MONEY_GOODS", refundDetailsBean.getRefundType())) {
                    refund_message.setVisibility(View.VISIBLE);
                    head_refund_way.setText(Html.fromHtml("退货方式: <font color='#000000'>" + (TextUtils.equals("EXPRESS_SELLER", refundDetailsBean.getReturnType()) ? "快递给卖家" : "送货至卖家/配送点") + "</font>"));
                    if (TextUtils.equals("EXPRESS_SELLER", refundDetailsBean.getReturnType())) {
                        head_refund_reason.setVisibility(View.VISIBLE);
                        head_refund_money.setVisibility(View.VISIBLE);
                    } else {
                        head_refund_reason.setVisibility(View.GONE);
                        head_refund_money.setVisibility(View.GONE);
                    }
                    head_refund_reason.setText(Html.fromHtml("物流公司: <font color='#000000'>" + refundDetailsBean.getExpressName() + "</font>"));
                    head_refund_money.setText(Html.fromHtml("货运单号: <font color='#000000'>" + refundDetailsBean.getExpressNo() + "</font>"));
                    buy_phone.setText(Html.fromHtml("手机号码: <font color='#000000'>" + refundDetailsBean.getExpressMobile() + "</font>"));
                    head_refund_time.setText(Html.fromHtml("备注信息: <font color='#000000'>" + refundDetailsBean.getExpressDescribe() + "</font>"));

                    if (refundDetailsBean.getExpressImageList() != null && refundDetailsBean.getExpressImageList().size() > 0) {
                        item_recycler.setVisibility(View.VISIBLE);
                        item_recycler.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        CommonRecyclerAdp<RefundDetailsBean.RefundImageListBean> recyclerAdp = new CommonRecyclerAdp<RefundDetailsBean.RefundImageListBean>(this, refundDetailsBean.getExpressImageList(), R.layout.aftermarket_list_item_item) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, RefundDetailsBean.RefundImageListBean item, int Position) {
                                helper.setImageByUrl(R.id.item_item_image, item.getImage());
                                helper.setVisible(R.id.mine_orderRecycler_itemProduct, false);
                                helper.setVisible(R.id.item_item_image, true);
                            }
                        };
                        item_recycler.setAdapter(recyclerAdp);
                    } else {
                        item_recycler.setVisibility(View.GONE);
                    }

                }
                refund_state_img.setImageResource(R.mipmap.ico_compelete);
            }
            break;

        }

    }


    /**
     * O2O
     *
     * @param refundListBeanPageBean
     */
    @Override
    public void notifyDetailsOTO(OtoRefundDetialsBean refundListBeanPageBean) {
        // OTO path: codes are numeric strings, the method label comes from type, and the buttons
        // are set per status instead of by server flags.
        wyImAccid = refundListBeanPageBean.getWyImAccid();
        if (!TextUtils.isEmpty(wyImAccid)) {
            setTbRightView(new Toolbar(false, "联系卖家", R.color.Color0000));
        }
        adapter.setProductList(refundListBeanPageBean.getRefundProductList());
        adapter.notifyDataSetChanged();
        orderId = refundListBeanPageBean.getOrderId();
        phone = refundListBeanPageBean.getStorePhone();
        // Type "0" reads as refund only, and any other value, for example "1", reads as refund
        // with return.
        headRefundWay.setText(Html.fromHtml("退款方式: <font color='#000000'>" + (TextUtils.equals("0", refundListBeanPageBean.getType())?"仅退款":"退款退货") + "</font>"));
        headRefundReason.setText(Html.fromHtml("退款原因: <font color='#000000'>" + refundListBeanPageBean.getReason() + "</font>"));
        headRefundMoney.setText(Html.fromHtml("退款金额: <font color='#000000'>\u00A5" + MoneyUtils.getMoney(refundListBeanPageBean.getAmount()) + "</font>"));
        headRefundTime.setText(Html.fromHtml("申请时间: <font color='#000000'>" + refundListBeanPageBean.getRefundTime() + "</font>"));
        headRefundOrder.setText(Html.fromHtml("退款订单: <font color='#000000'>" + refundListBeanPageBean.getSn() + "</font>"));

        refund_state.setText(refundListBeanPageBean.getStateDescribe());
        // The state time is written before the switch, so the text is the same for every status.
        refund_state_time.setText(refundListBeanPageBean.getShowTimeState());

        // Matched on the status string. A code not listed leaves the header panels and buttons as
        // they were.
        switch (refundListBeanPageBean.getStatus()) {
            case "1":
            {
                // Statuses "1" and "10" show both cancel and modify; "20" shows only cancel; "35"
                // hides both.
                cancelApplication.setVisibility(View.VISIBLE);
                modifyApplication.setVisibility(View.VISIBLE);
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundListBeanPageBean.getShowStateDescribe());
                wait_show_content2.setText("");
                if (refundListBeanPageBean.getShowDescribeList() != null && refundListBeanPageBean.getShowDescribeList().size() > 0) {
                    for (String str : refundListBeanPageBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_img.setImageResource(R.mipmap.ico_not_through);
            }
            break;
            case "10":
            {
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundListBeanPageBean.getShowStateDescribe());
                wait_show_content2.setText("");
                if (refundListBeanPageBean.getShowDescribeList() != null && refundListBeanPageBean.getShowDescribeList().size() > 0) {
                    for (String str : refundListBeanPageBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_img.setImageResource(R.mipmap.ico_treated);
                cancelApplication.setVisibility(View.VISIBLE);
                modifyApplication.setVisibility(View.VISIBLE);

            }
            break;
            case "20": //审核通过
            {
                examination_passed.setVisibility(View.VISIBLE);
                pass_showStateDescribe.setText(refundListBeanPageBean.getShowStateDescribe());
                // As in the regular path, entries 0 to 2 of a non-null list are read as address,
                // recipient and phone.
                if (refundListBeanPageBean.getShowDescribeList() != null) {
                    head_refund_address.setText(Html.fromHtml("退货地址: <font color='#000000'>" + refundListBeanPageBean.getShowDescribeList().get(0) + "</font>"));
                    head_refund_people.setText(Html.fromHtml("     收货人: <font color='#000000'>" + refundListBeanPageBean.getShowDescribeList().get(1) + "</font>"));
                    head_refund_phone.setText(Html.fromHtml("联系电话: <font color='#000000'>" + refundListBeanPageBean.getShowDescribeList().get(2) + "</font>"));
                }
                refund_state_img.setImageResource(R.mipmap.ico_through);
                cancelApplication.setVisibility(View.VISIBLE);
            }
            break;
            case "30":
            {
                examination_passed.setVisibility(View.VISIBLE);
                addLogistics.setVisibility(View.GONE);
                if (refundListBeanPageBean.getShowDescribeList() != null) {
                    head_refund_address.setText(Html.fromHtml("退货地址: <font color='#000000'>" + refundListBeanPageBean.getShowDescribeList().get(0) + "</font>"));
                    head_refund_people.setText(Html.fromHtml("     收货人: <font color='#000000'>" + refundListBeanPageBean.getShowDescribeList().get(1) + "</font>"));
                    head_refund_phone.setText(Html.fromHtml("联系电话: <font color='#000000'>" + refundListBeanPageBean.getShowDescribeList().get(2) + "</font>"));
                }
                // The logistics block depends on a refund info object; without one, only the
                // address panel is shown.
                if (refundListBeanPageBean.getRefundInfo() != null) {
                    refund_message.setVisibility(View.VISIBLE);
                    RefundInfoOTOBean refundInfoOTOBean = refundListBeanPageBean.getRefundInfo();
                    // Here the code "1" marks a courier return and shows the company and tracking
                    // rows; anything else reads as drop-off.
                    head_refund_way.setText(Html.fromHtml("退货方式: <font color='#000000'>" + (TextUtils.equals("1", refundInfoOTOBean.getType()) ? "快递给卖家" : "送货至卖家/配送点") + "</font>"));
                    if (TextUtils.equals("1", refundInfoOTOBean.getType())) {
                        head_refund_reason.setVisibility(View.VISIBLE);
                        head_refund_money.setVisibility(View.VISIBLE);
                    } else {
                        head_refund_reason.setVisibility(View.GONE);
                        head_refund_money.setVisibility(View.GONE);
                    }
                    head_refund_reason.setText(Html.fromHtml("物流公司: <font color='#000000'>" + refundInfoOTOBean.getExpressName() + "</font>"));
                    head_refund_money.setText(Html.fromHtml("货运单号: <font color='#000000'>" + refundInfoOTOBean.getSn() + "</font>"));
                    buy_phone.setText(Html.fromHtml("手机号码: <font color='#000000'>" + refundInfoOTOBean.getPhone() + "</font>"));
                    head_refund_time.setText(Html.fromHtml("备注信息: <font color='#000000'>" + refundInfoOTOBean.getRemark() + "</font>"));
                    refund_state_time.setText(refundListBeanPageBean.getShowTimeState());

                    if (refundInfoOTOBean.getDeliveryImages() != null && refundInfoOTOBean.getDeliveryImages().size() > 0) {
                        item_recycler.setVisibility(View.VISIBLE);
                        item_recycler.setLayoutManager(new AutoLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                        CommonRecyclerAdp<UpdateRefundOTOBean.RefundVoucherBean> recyclerAdp = new CommonRecyclerAdp<UpdateRefundOTOBean.RefundVoucherBean>(this, refundInfoOTOBean.getDeliveryImages(), R.layout.aftermarket_list_item_item) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, UpdateRefundOTOBean.RefundVoucherBean item, int Position) {
                                // OTO proof images are loaded from getFullImageUrl; the rest of
                                // the cell setup is the same as in the regular path.
                                helper.setImageByUrl(R.id.item_item_image, item.getFullImageUrl());
                                helper.setVisible(R.id.mine_orderRecycler_itemProduct, false);
                                helper.setVisible(R.id.item_item_image, true);
                            }
                        };
                        item_recycler.setAdapter(recyclerAdp);
                    } else {
                        item_recycler.setVisibility(View.GONE);
                    }
                }
                refund_state_img.setImageResource(R.mipmap.ico_through);
            }
            break;
            case "35":
            {
                wait_linear.setVisibility(View.VISIBLE);
                wait_show_content1.setText(refundListBeanPageBean.getShowStateDescribe());
                wait_show_content2.setText("");
                if (refundListBeanPageBean.getShowDescribeList() != null && refundListBeanPageBean.getShowDescribeList().size() > 0) {
                    for (String str : refundListBeanPageBean.getShowDescribeList()) {
                        wait_show_content2.append(str + "\n");
                    }
                }
                refund_state_img.setImageResource(R.mipmap.ico_treated);
                cancelApplication.setVisibility(View.GONE);
                modifyApplication.setVisibility(View.GONE);
            }
            break;
            case "40"://交易成功
            {
                refund_success.setVisibility(View.VISIBLE);
                headMoney.setText("\u00A5" + MoneyUtils.getMoney(refundListBeanPageBean.getAmount()));
                // Entry 2 of the describe list is read with no size check, and the wallet link
                // follows getPayType rather than a list entry.
                show_description.setText(refundListBeanPageBean.getShowDescribeList().get(2));
                if (TextUtils.equals("WALLET", refundListBeanPageBean.getPayType())) {
                    to_wallet.setVisibility(View.VISIBLE);
                } else {
                    to_wallet.setVisibility(View.GONE);
                }
                refund_state_img.setImageResource(R.mipmap.ico_compelete);
            }
            break;
            case "50"://关闭
            {
                close_linear.setVisibility(View.VISIBLE);
                close_message.setText("");
                // The list is iterated without a null check, one line per entry, as in the other
                // panels.
                for (String str : refundListBeanPageBean.getShowDescribeList()) {
                    close_message.append(str + "\n");
                }
                refund_state_img.setImageResource(R.mipmap.ico_refund_closed);
            }
            break;

        }

    }


}
