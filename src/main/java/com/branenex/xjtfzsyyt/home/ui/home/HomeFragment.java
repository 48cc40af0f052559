/*
 * Builds the home screen as one list. A header view holds the banner, a horizontal row of family
 * cards, smart home entries, the air box line, the holiday countdown and the coupon card, and the
 * paged channel dynamics follow below it. refresh asks the presenter for every part at once, and
 * each answer comes back through its own view callback, which changes only its own widgets. The
 * user's own card, mineInfo, is rebuilt on each refresh and then updated by the weather, air box
 * and step callbacks. EventBus events and the notification presenter trigger reloads outside the
 * pull-down.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.HomeHeadAdapter;
import com.branenex.xjtfzsyyt.home.adapter.SmartHomeAdapter;
import com.branenex.xjtfzsyyt.home.bean.CountDownBean;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.branenex.xjtfzsyyt.home.contract.GetNotificationContract;
import com.branenex.xjtfzsyyt.home.contract.HomeContract;
import com.branenex.xjtfzsyyt.home.presenter.GetNotificationCountPresenter;
import com.branenex.xjtfzsyyt.home.presenter.HomePresenter;
import com.fenrora.lifetime.commonutils.adapter.DynamicAdapter;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.bean.CommentUserBean;
import com.fenrora.lifetime.commonutils.bean.DynamicBean;
import com.fenrora.lifetime.commonutils.bean.MessageDot;
import com.fenrora.lifetime.commonutils.bean.ReleaseDynamicEvent;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.view.banner.Banner;
import com.fenrora.lifetime.commonutils.view.banner.BannerItem;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.bean.CardCouponsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 首页：轮播图、家人卡片（天气、空气、步数）、智能家居入口、空气盒子、节日活动倒计时、卡券和关注频道的动态。
 */
public class HomeFragment extends MVPBaseFragment<HomeContract.IHomeNewView, HomePresenter>
        implements HomeContract.IHomeNewView, GetNotificationContract.IGetNotificationView {
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView recyclerView;
    RecyclerAdapterWithHF withHF;
    DynamicAdapter dynamicAdapter;
    HomeHeadAdapter headAdapter;
    HomeBanner banner;
    TextView airText;
    View holidayLayout;
    View familyDynamic;
    TextView holidayTitle;
    TextView holidayTime;
    View couponLayout;
    TextView couponName;
    TextView couponInfo;
    Badge messageBadge;
    GetNotificationCountPresenter notificationPresenter;

    /** The first card: the user's own city weather, indoor air and steps. */
    FamilyMemberInfo mineInfo;
    /**
     * The cards in the header row: mineInfo always comes first, followed by the family members
     * from the last answer.
     */
    List<FamilyMemberInfo> members = new ArrayList<>();
    String cityName;
    /**
     * Kept so that a refresh, which builds a new mineInfo, can put the latest step count back onto
     * it.
     */
    int stepNumber;
    /**
     * The last dynamics page requested. Load-more raises it before asking, and a refresh or a
     * released dynamic sets it back to 1.
     */
    int page = 1;
    /**
     * The tapped row is kept here because the like callback carries only the new like users and
     * state, not the row.
     */
    int likePosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_main, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        notificationPresenter = new GetNotificationCountPresenter();
        // This presenter is attached by hand here and detached in onDestroyView.
        notificationPresenter.attachView(this);
        ptrClassicFrameLayout = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        View message = view.findViewById(R.id.home_message);
        message.setOnClickListener(this);
        messageBadge = new QBadgeView(getContext())
                .bindTarget(message)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setBadgeTextSize(10, true)
                .setBadgePadding(3, true);
        // The order matters: initView creates withHF, initHead adds the header to it, and refresh
        // writes to the views that initHead looks up.
        initView();
        initHead();
        refresh();
        return view;
    }

    private void initView() {
        dynamicAdapter = new DynamicAdapter(getActivity());
        dynamicAdapter.setOnFavorClickListener(new DynamicAdapter.onFavorClickListener() {
            @Override
            public void onFavorClick(View view, DynamicBean bean, int position) {
                if (!Data.isLogin()) {
                    ARouter.getInstance().build("/mine/login").navigation();
                    return;
                }
                likePosition = position;
                // The flag sent is the opposite of the current state, so a liked item sends "N"
                // and an unliked one sends "Y".
                mPresenter.addUserLikeById(Data.getUserId(), bean.getChannelBusinessId(), bean.isThumbsUp() ? "N" : "Y");
            }
        });
        withHF = new RecyclerAdapterWithHF<>(dynamicAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // The header wrapper and the RecyclerView are given the same layout manager instance.
        withHF.setLayoutManager(manager);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                page++;
                mPresenter.getDynamic(page, biotopeId());
            }
        });
        ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    private void initHead() {
        // Inflating with the RecyclerView as parent, but without attaching, gives the header its
        // layout params without adding it. withHF then puts it at the top of the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_fragment_main_head, recyclerView, false);
        banner = new HomeBanner(getContext());
        ((ViewGroup) view.findViewById(R.id.home_banner)).addView(banner);

        RecyclerView headRecycler = view.findViewById(R.id.home_head_recycler);
        headRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        headAdapter = new HomeHeadAdapter(getContext());
        headRecycler.setAdapter(headAdapter);

        RecyclerView smartRecycler = view.findViewById(R.id.home_smart_recycler);
        smartRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        smartRecycler.setAdapter(new SmartHomeAdapter());

        airText = view.findViewById(R.id.home_air_text);
        view.findViewById(R.id.home_air_box).setOnClickListener(this);
        familyDynamic = view.findViewById(R.id.home_family_dynamic);
        familyDynamic.setOnClickListener(this);
        holidayLayout = view.findViewById(R.id.home_holiday);
        holidayTitle = view.findViewById(R.id.home_holiday_title);
        holidayTime = view.findViewById(R.id.home_holiday_time);
        couponLayout = view.findViewById(R.id.home_coupon);
        couponLayout.setOnClickListener(this);
        couponName = view.findViewById(R.id.home_coupon_name);
        couponInfo = view.findViewById(R.id.home_coupon_info);
        view.findViewById(R.id.home_channel_list).setOnClickListener(this);
        view.findViewById(R.id.home_release).setOnClickListener(this);
        withHF.addHeader(view);
    }

    /**
     * Reloads every part; the parts that need a user are asked only when logged in.
     */
    private void refresh() {
        page = 1;
        // Without a located city, the weather and the own card fall back to 石河子市.
        cityName = Data.getLocationCity() == null ? "石河子市" : Data.getLocationCity();
        // Each refresh replaces the own card with a new one, so the step count kept in stepNumber
        // is copied onto it at once.
        mineInfo = mPresenter.getMineInfo(cityName);
        mineInfo.getMap().setStepNumber(stepNumber);
        // Until the family members arrive, only the user's own card is shown.
        showMembers(null);
        mPresenter.getBanner();
        mPresenter.getWeather(cityName);
        mPresenter.getFamilyMembers();
        mPresenter.getHolidayActivity();
        mPresenter.getDynamic(page, biotopeId());
        // The coupon card stays hidden unless notifyCardCoupons delivers a coupon after this
        // refresh.
        couponLayout.setVisibility(View.GONE);
        familyDynamic.setVisibility(Data.isLogin() ? View.VISIBLE : View.GONE);
        if (Data.isLogin()) {
            // When logged in, the air text is emptied until onAirBoxDataChange fills it. When
            // logged out, the fixed none text and a zero badge are shown and no user request is
            // sent.
            airText.setText("");
            mPresenter.getHomeAirBoxData();
            mPresenter.getTicketRefsByUserId();
            notificationPresenter.getNotification();
        } else {
            airText.setText(R.string.home_air_box_none);
            messageBadge.setBadgeNumber(0);
        }
    }

    /**
     * The dynamics query map takes no null value: without a house every community's dynamics are asked.
     */
    private String biotopeId() {
        return Data.getBiotopeId() == null ? "" : Data.getBiotopeId();
    }

    private void showMembers(List<FamilyMemberInfo> data) {
        members.clear();
        members.add(mineInfo);
        if (data != null) {
            members.addAll(data);
        }
        // The adapter gets the members list itself and is then redrawn.
        headAdapter.setList(members);
        headAdapter.notifyDataSetChanged();
    }

    /**
     * Today's step count from the step counter: shown on the user's own card and sent to the server.
     */
    public void updateStep(int step) {
        stepNumber = step;
        // The step counter may report before onCreateView has run. In that case only stepNumber is
        // kept for refresh to apply, and the count is still sent to the server.
        if (mineInfo != null) {
            mineInfo.getMap().setStepNumber(step);
            headAdapter.notifyDataSetChanged();
        }
        mPresenter.savePedometerNumberToServer(step);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.home_message) {
            ARouter.getInstance().build("/mine/message").withBoolean("need_login", true).navigation();
        } else if (id == R.id.home_air_box) {
            // The air box detail screen gets index 1 and the current city, the same city used for
            // the weather.
            ARouter.getInstance().build("/app/common/EnvironmentalDetailsActivity")
                    .withInt("index", 1).withString("mLocationCity", cityName).navigation();
        } else if (id == R.id.home_coupon) {
            ARouter.getInstance().build("/mine/MineCardCouponsListActivity").withBoolean("need_login", true).navigation();
        } else if (id == R.id.home_channel_list) {
            ARouter.getInstance().build("/main/ChannelListActivity").navigation();
        } else if (id == R.id.home_family_dynamic) {
            startActivity(new Intent(getContext(), FamilyDynamicActivity.class));
        } else if (id == R.id.home_release) {
            ARouter.getInstance().build("/home/ReleaseDynamicActivity").withBoolean("need_login", true).navigation();
        }
    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        ptrClassicFrameLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void setBanner(List<BannerItem> data) {
        // A null list hides the banner and leaves it with no pages, since getItemCount returns 0
        // for null items.
        banner.setVisibility(data == null ? View.GONE : View.VISIBLE);
        banner.setItems(data);
        // start is called after every update, so the banner runs again on the new items.
        banner.start();
    }

    @Override
    public void onDynamicLoaded(List<DynamicBean> data, boolean firstPage) {
        // The first page replaces the list even when it is null. Later pages are appended only
        // when non-null, so a null later page leaves the list unchanged.
        if (firstPage) {
            dynamicAdapter.setNewList(data);
        } else if (data != null) {
            dynamicAdapter.addData(data);
        }
    }

    @Override
    public void addUserLikeByIdSuccess(List<CommentUserBean> mLikeUserData, String isValid) {
        // likePosition indexes dynamicAdapter directly, the same adapter that reported the tap, so
        // the header in withHF does not shift it.
        DynamicBean bean = dynamicAdapter.getItem(likePosition);
        bean.setNames(mLikeUserData);
        bean.setIsLike(isValid);
        dynamicAdapter.notifyItemChanged(likePosition);
    }

    @Override
    public void onWeatherLoaded(WeatherBean weatherBean) {
        // A null answer leaves the own card showing what it showed before.
        if (weatherBean != null) {
            FamilyMemberInfo.DataMap map = mineInfo.getMap();
            map.setDay_air_temperature(weatherBean.getDay_air_temperature());
            map.setDay_weather(weatherBean.getDay_weather());
            map.setAir_quality(weatherBean.getAir_quality());
            map.setPricterUrl(weatherBean.getPricterUrl());
            headAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFamilyMemberLoaded(List<FamilyMemberInfo> data) {
        showMembers(data);
    }

    @Override
    public void onAirBoxDataChange(AirBoxDataBean data) {
        // Handles three states: no device, device offline, or online with the five readings filled
        // into home_air_box_format.
        if (!data.isDeviceExist()) {
            airText.setText(R.string.home_air_box_none);
        } else if (!data.isOnline()) {
            airText.setText(R.string.home_air_box_offline);
        } else {
            airText.setText(getString(R.string.home_air_box_format, data.getAqi(), data.getPm2_5(),
                    data.getHcho(), data.getTemperature(), data.getHumity()));
        }
        // The own card shows indoor AQI only while the box is online. When the box is offline or
        // missing, the value is set to null.
        mineInfo.getMap().setRoomAirWeather(data.isOnline() ? data.getAqi() : null);
        headAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyHolidayDown(CountDownBean data) {
        holidayLayout.setVisibility(View.VISIBLE);
        holidayTitle.setText(data.getTitle());
        // Any isStart value other than "Y", null included, shows the countdown. countDown seconds
        // are rounded up to days, so 1 and 86400 both give 1 day and 86401 gives 2.
        if ("Y".equals(data.getIsStart())) {
            holidayTime.setText(R.string.home_holiday_started);
        } else {
            // Whole days left, a started day counting as one.
            holidayTime.setText(getString(R.string.home_holiday_format, (data.getCountDown() + 86399) / 86400));
        }
    }

    @Override
    public void notifyCardCoupons(CardCouponsBean bean) {
        couponLayout.setVisibility(View.VISIBLE);
        couponName.setText(bean.getTicketName());
        couponInfo.setText(getString(R.string.home_coupon_format, bean.getCanUseNum(), bean.getExpireTime()));
    }

    @Override
    public void getNotificationSuccess(int data) {
        // The unread count from the notification presenter goes to the badge on the message icon.
        messageBadge.setBadgeNumber(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserLoginEvent event) {
        // A login event, like a room change below, reloads every part through refresh, including
        // the user-bound requests when logged in.
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(RoomEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(ReleaseDynamicEvent event) {
        // A released dynamic reloads only the first dynamics page and leaves the header parts as
        // they are.
        if (event.isRelease()) {
            page = 1;
            mPresenter.getDynamic(page, biotopeId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(MessageDot event) {
        // A message-dot event recounts unread messages, but only for a logged-in user.
        if (Data.isLogin()) {
            notificationPresenter.getNotification();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration and attach made in onCreateView, so no event or presenter answer
        // reaches views that are gone.
        EventBus.getDefault().unregister(this);
        notificationPresenter.detachView();
        ptrClassicFrameLayout.onDsetory();
    }

    /**
     * The banner pages; a tap opens what the item links to.
     */
    static class HomeBanner extends Banner {
        /**
         * Null until setBanner runs; getItemCount treats null as no pages.
         */
        List<BannerItem> items;

        HomeBanner(Context context) {
            super(context);
        }

        void setItems(List<BannerItem> items) {
            this.items = items;
        }

        @Override
        protected int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        protected View getItemView(ViewGroup container, int position) {
            final BannerItem item = items.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is added to the container here and also returned. Its height is imgHeight,
            // the same value getViewPagerHeight reports, so the pager and the images match.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight));
            GlideUtil.getInstance().loadUrl(imageView, item.bannerUrl, R.mipmap.placeholder_img_goods_big);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each link type opens a route with item.target as its argument; for any other
                    // linkType the tap does nothing.
                    if (item.linkType == 1) {//1：店铺
                        ARouter.getInstance().build("/mall/shop").withString("storeId", item.target).navigation();
                    } else if (item.linkType == 2) {//2：商品
                        ARouter.getInstance().build("/mall/productDetail").withString("spuid", item.target).navigation();
                    } else if (item.linkType == 3) {//3：h5
                        ARouter.getInstance().build("/common/html5").withString("url", item.target).navigation();
                    } else if (item.linkType == 4) {//4：产品分类列表
                        ARouter.getInstance().build("/mall/classifyProductList").withString("third_category_id", item.target).navigation();
                    }
                }
            });
            return imageView;
        }

        @Override
        protected int getViewPagerHeight() {
            return imgHeight;
        }
    }
}
