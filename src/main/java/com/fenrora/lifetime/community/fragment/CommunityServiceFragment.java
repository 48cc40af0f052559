/*
 * Builds a community service home screen: a pull-to-refresh list whose adapter is wrapped with two
 * header views, a grid of ten shortcut entries with two banner images, and a latest-notice panel.
 * onCreateView creates the views and then calls refresh(), which asks the presenter for the
 * property phone, the latest notice and the banners of the current biotopeId. The presenter
 * answers through notifyPhone, notifyNotice, setBanner and refreshCompleted. EventBus events for a
 * room change or a login re-read biotopeId and refresh again. A SubListBean event shows a
 * disclaimer dialog before a web page opens.
 */
package com.fenrora.lifetime.community.fragment;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.ExemptionDialog;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CommunityServiceAdapter;
import com.fenrora.lifetime.community.bean.CommunityAllServiceBean;
import com.fenrora.lifetime.community.bean.NoticeBean;
import com.fenrora.lifetime.community.contract.CommunityServiceContract;
import com.fenrora.lifetime.community.helper.ActivityLinkTool;
import com.fenrora.lifetime.community.presenter.CommunityServicePresenter;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view half of CommunityServiceContract, so the presenter pushes results back into the
 * update methods further down, while clicks from both headers arrive in onClick.
 */
public class CommunityServiceFragment extends MVPBaseFragment<CommunityServiceContract.ICommunityServiceView, CommunityServicePresenter> implements CommunityServiceContract.ICommunityServiceView {
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerAdapterWithHF withHF;
    RecyclerView recyclerView;
    CommunityServiceAdapter adapter;
    TextView noticeTime;
    TextView noticeTime2;
    TextView noticeTitle;
    TextView noticeContent;
    LinearLayout noticeContentLinear;
    /**
     * Community id sent with the phone and notice requests; it is read from Data at creation and
     * again after each room or login event.
     */
    String biotopeId;
    /**
     * Filled by notifyPhone and read by the call dialog, so it stays null until the phone request
     * has answered.
     */
    String phone;
    /**
     * Set by notifyNotice and passed to the notice details page when the details link is tapped.
     */
    String noticeId;

    /**
     * Shown only by the SubListBean event handler, which refills its text and right-button action
     * on each event.
     */
    private ExemptionDialog exemptionDialog;

    private RxPermissions mRxPermissions; //动态权限获取
    private final String[] CALL_PHONE_PERMISSION = {Manifest.permission.CALL_PHONE};   //联系电话
    private NormalDialog mNormalDialog;//对话框(是否请求拨打电话)

    /**
     * Banner views start with the fragment as click listener; setBanner swaps in a
     * BannerOnclickLisetener once banner data arrives.
     */
    private ImageView mbanner1;
    private View mBannerLine;
    private ImageView mbanner2;

    private View mBannerLl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.community_fragment_service, container, false);
        // Registration happens in onCreateView but unregistration happens in onDestroy. If the
        // view is recreated without the fragment being destroyed, the existing registration is kept.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initView must run before initHead and initHead2, because it creates withHF and both of
        // them call withHF.addHeader on it.
        ptrClassicFrameLayout = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        biotopeId = Data.getBiotopeId();
        initView();
        initHead();
        initHead2();
        initDialog();
        refresh();
        return view;
    }


    /**
     * Builds the call confirmation dialog. The left button only closes it. The right button closes
     * it, asks for CALL_PHONE at runtime, and on grant has the presenter call the number last
     * stored by notifyPhone.
     */
    private void initDialog() {
        mRxPermissions = new RxPermissions(getActivity());
        mNormalDialog = new NormalDialog(getContext());
        mNormalDialog.isTitleShow(false)//
                .bgColor(Color.parseColor("#FFFFFF"))//
                .cornerRadius(10)//
                .content("确定拨打物业电话？")//
                .contentGravity(Gravity.CENTER)//
                .contentTextColor(Color.parseColor("#000000"))//
                .dividerColor(Color.parseColor("#D8D8D8"))//
                .btnTextSize(15.5f, 15.5f)//
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))//
                .btnPressColor(Color.parseColor("#903C6DF8"))
                .widthScale(0.85f)//
                .showAnim(new BounceEnter())//
                .dismissAnim(null)//
                .setOnBtnClickL(
                        new OnBtnClickL() { //left btn click listener
                            @Override
                            public void onBtnClick() {
                                mNormalDialog.dismiss();
                            }
                        },
                        new OnBtnClickL() { //right btn click listener
                            @Override
                            public void onBtnClick() {
                                mNormalDialog.dismiss();
                                // RxPermissions emits true only when every requested permission is
                                // granted, so a denial lands in the else branch.
                                mRxPermissions.request(CALL_PHONE_PERMISSION).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean) {
                                            mPresenter.callPhone(phone);
                                        } else {
                                            ToastUtils.showWarningToast("去设置打开拨打电话权限");
                                        }
                                    }
                                });

                            }
                        });
    }

    /**
     * Inflates the notice header and keeps its text views for notifyNotice; the details link
     * routes to onClick, which uses noticeId.
     */
    private void initHead2() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_home_head2, null);
        view.findViewById(R.id.community_notice_time);
        noticeTime = view.findViewById(R.id.notice_time);
        noticeTime2 = view.findViewById(R.id.community_notice_time);
        noticeTitle = view.findViewById(R.id.notice_title);
        noticeContent = view.findViewById(R.id.notice_content);
        view.findViewById(R.id.quire_details).setOnClickListener(this);
        noticeContentLinear = view.findViewById(R.id.notice_content_linear);
        withHF.addHeader(view);
    }

    /**
     * All ten shortcut entries share this fragment as click listener, and onClick tells them apart
     * by view id. onClick has no branch for the banner ids, so a banner click does nothing here
     * until setBanner replaces the listener.
     */
    private void initHead() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.community_home_head1, null);
        view.findViewById(R.id.text1).setOnClickListener(this);
        view.findViewById(R.id.text2).setOnClickListener(this);
        view.findViewById(R.id.text3).setOnClickListener(this);
        view.findViewById(R.id.text4).setOnClickListener(this);
        view.findViewById(R.id.text5).setOnClickListener(this);
        view.findViewById(R.id.text6).setOnClickListener(this);
        view.findViewById(R.id.text7).setOnClickListener(this);
        view.findViewById(R.id.text8).setOnClickListener(this);
        view.findViewById(R.id.text9).setOnClickListener(this);
        view.findViewById(R.id.text10).setOnClickListener(this);

        mbanner1 = view.findViewById(R.id.banner1);
        mBannerLl = view.findViewById(R.id.banner_ll);
        mbanner1.setOnClickListener(this);

        mbanner2 = view.findViewById(R.id.banner2);
        mbanner2.setOnClickListener(this);
        mBannerLine = view.findViewById(R.id.bannerLine);

        // The shortcut header is added before initHead2 adds the notice header.
        withHF.addHeader(view);
    }

    /**
     * Wraps the service adapter in RecyclerAdapterWithHF so the header views can sit above its
     * items, and wires the pull-to-refresh frame.
     */
    private void initView() {
        exemptionDialog = new ExemptionDialog(getContext());
        adapter = new CommunityServiceAdapter();
        withHF = new RecyclerAdapterWithHF<>(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        withHF.setLayoutManager(manager);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);

        ptrClassicFrameLayout.setEnabled(true);
        // Horizontal drags do not start a refresh, and load-more is off because only the three
        // refresh requests feed this screen.
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        // A pull gesture starts the same three requests as onCreateView; refreshCompleted later
        // ends the pull indicator.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
    }

    /**
     * Called by the presenter when a request finishes, to stop the pull-to-refresh animation
     * started by a pull gesture.
     */
    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean flag) {
        super.nonMoreData(flag);
    }

    /**
     * After a load error, every tag re-runs all three requests, not only the one that failed.
     */
    @Override
    protected void refreshDataWhenError(int currentTag) {
        super.refreshDataWhenError(currentTag);
        refresh();
    }

    /**
     * Dispatches header clicks by view id; an id with no branch falls through after super.onClick.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Three outcomes: not logged in opens the login route; logged in without a community id
        // opens the add-building route; otherwise the call confirmation dialog opens. The id is
        // read from Data here, not from the biotopeId field.
        if (id == R.id.text1) {//拨打物业电话
            if (Data.isLogin()) {
                if (Data.getBiotopeId() == null) {
                    ARouter.getInstance().build("/mine/building/add").navigation();
                } else {
                    mNormalDialog.show();
                }
            } else {
                ARouter.getInstance().build("/mine/login").navigation();
            }
        } else if (id == R.id.text2) {//报事
            ActivityLinkTool.linkCode("000102");
        } else if (id == R.id.text3) {//管理缴费
            // need_login asks the router target to require a signed-in user before the payment
            // page opens.
            ARouter.getInstance().build("/community/manage_payment")
                    .withBoolean("need_login", true)
                    .navigation();
        } else if (id == R.id.text4) {//访客管理
            ActivityLinkTool.linkCode("000105");
        } else if (id == R.id.text5) {//闲置交换
            ARouter.getInstance().build("/share/ShareExchangeActivity").navigation();
        } else if (id == R.id.text6) {//物业通知
            ActivityLinkTool.noticeList();
        } else if (id == R.id.text7) {//社区投票
            ActivityLinkTool.linkCode("000501");
        } else if (id == R.id.text8) {//投诉建议
            ActivityLinkTool.linkCode("000503");
        } else if (id == R.id.text9) {//社区调查
            ActivityLinkTool.linkCode("000502");
        } else if (id == R.id.text10) {//办事指南
            ActivityLinkTool.jumpToHtml("办事指南", "https://app-host.example/webapp/guide.html");
        } else if (id == R.id.quire_details) {//公告详情
            // Passes the id stored by the last notifyNotice; before any notice has arrived, that
            // is null.
            ActivityLinkTool.noticeDetails(noticeId);
        }
    }


    /**
     * Packs the category name, page url and support contact into a SubListBean. It then opens the
     * html5 route with login required, putting the bundle under the need_exemption_dialog key.
     */
    public void thirdService(String categoryName, String url, String supportName, String supportPhone) {
        Bundle arguments = new Bundle();
        CommunityAllServiceBean.SubListBean subListBean = new CommunityAllServiceBean.SubListBean();
        subListBean.setCategoryName(categoryName);
        subListBean.setUrl(url);
        subListBean.setSupportName(supportName);
        subListBean.setSupportPhone(supportPhone);
        arguments.putSerializable("SubListBean", subListBean);
        ARouter.getInstance().build("/common/html5")
                .withBoolean("need_login", true)
                .withBundle("need_exemption_dialog", arguments)
                .navigation();
    }

    /**
     * Sends three separate requests. Each one answers through its own callback (notifyPhone,
     * notifyNotice, setBanner), so they can return in any order.
     */
    private void refresh() {
        mPresenter.getCommunityPhone(biotopeId);
        mPresenter.getLastNotice(biotopeId);
        mPresenter.getBanner();
    }


    @Override
    public void onDestroy() {
        // Unregisters here, the counterpart of the isRegistered-guarded register call in
        // onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * On a service event, shows the disclaimer dialog with the provider name and phone. Its right
     * button opens the event's url titled with its category name and then closes the dialog. The
     * listener is replaced on each event, so it always uses the latest one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CommunityAllServiceBean.SubListBean event) {
        exemptionDialog.show();
        exemptionDialog.setExemptionContent(event.getSupportName(), event.getSupportPhone());
        exemptionDialog.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLinkTool.jumpToHtml(event.getCategoryName(), event.getUrl());
                exemptionDialog.dismiss();
            }
        });
    }

    /**
     * A room change can change the current community, so the id is re-read before all three
     * requests run again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RoomEvent event) {
        biotopeId = Data.getBiotopeId();
        refresh();
    }

    /**
     * A login can set or change the community id, so the same re-read and refresh as a room change
     * follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserLoginEvent event) {
        biotopeId = Data.getBiotopeId();
        refresh();
    }

    /**
     * A null notice hides the panel. A notice with an empty id also hides it, yet its texts are
     * still written and noticeId becomes that empty id. Example: id "" makes the panel GONE after
     * it was first made VISIBLE.
     */
    @Override
    public void notifyNotice(NoticeBean noticeBean) {
        if (noticeBean != null) {
            noticeContentLinear.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(noticeBean.getId())) {
                noticeContentLinear.setVisibility(View.GONE);
            }
            noticeTime.setText(noticeBean.getReleaseTime());
            noticeTime2.setText("");
            noticeContent.setText(noticeBean.getNoticeContent());
            noticeTitle.setText(noticeBean.getNoticeTitle());
            noticeId = noticeBean.getId();
        } else {
            noticeContentLinear.setVisibility(View.GONE);
            noticeTime2.setText("");
        }
    }

    /**
     * Stores only the number; nothing is shown until the call dialog's right button uses it.
     */
    @Override
    public void notifyPhone(String phone) {
        this.phone = phone;
    }

    /**
     * A null list hides the banner row and its divider. An empty list keeps both visible but hides
     * the two images, because neither size check passes. A null entry hides only its own slot.
     */
    @Override
    public void setBanner(List<BannerItem> bannerList) {
        if (bannerList == null) {
            mBannerLl.setVisibility(View.GONE);
            mBannerLine.setVisibility(View.GONE);
        } else {
            mBannerLl.setVisibility(View.VISIBLE);
            mBannerLine.setVisibility(View.VISIBLE);

            // Entries 0 and 1 feed the two image slots. A list of size 1 shows only the first
            // slot. A list of size 2 fills both slots.
            if (bannerList.size() > 0 && bannerList.get(0) != null) {
                mbanner1.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadUrl(mbanner1, bannerList.get(0).bannerUrl, R.mipmap.placeholder_img_goods_big);
                // Each slot gets its own listener carrying that entry's linkType and target,
                // replacing the fragment listener set in initHead.
                mbanner1.setOnClickListener(new BannerOnclickLisetener(bannerList.get(0).linkType, bannerList.get(0).target));
            } else {
                mbanner1.setVisibility(View.GONE);
            }

            if (bannerList.size() > 1 && bannerList.get(1) != null) {
                mbanner2.setVisibility(View.VISIBLE);
                GlideUtil.getInstance().loadUrl(mbanner2, bannerList.get(1).bannerUrl, R.mipmap.placeholder_img_goods_big);
                mbanner2.setOnClickListener(new BannerOnclickLisetener(bannerList.get(1).linkType, bannerList.get(1).target));
            } else {
                mbanner2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes a banner click by linkType to a shop, product detail, web page or category list
     * route, passing target as that route's single extra; any other linkType does nothing.
     */
    class BannerOnclickLisetener implements View.OnClickListener {
        private int linkType;//跳转类型  1、跳转到店铺；2、跳转到商品详情；3、跳转到h5页面；4、跳转到三级类目
        private String target; // linkType = 1 ，为店铺id；linkType = 2 为商品spuid;  linkType = 3 ，为h5链接

        public BannerOnclickLisetener(int linkType, String target) {
            this.linkType = linkType;
            this.target = target;
        }

        @Override
        public void onClick(View view) {
            if (linkType == 1) {
                ARouter.getInstance()
                        .build("/mall/shop")
                        .withString("storeId", target)
                        .navigation();
            } else if (linkType == 2) {
                ARouter.getInstance()
                        .build("/mall/productDetail")
                        .withString("spuid", target)
                        .navigation();
            } else if (linkType == 3) {
                ARouter.getInstance()
                        .build("/common/html5")
                        .withString("url", target)
                        .navigation();
            } else if (linkType == 4) {
                // For linkType 4, target is sent as the third_category_id extra.
                ARouter.getInstance()
                        .build("/mall/classifyProductList")
                        .withString("third_category_id", target)
                        .navigation();
            }
        }
    }

}
