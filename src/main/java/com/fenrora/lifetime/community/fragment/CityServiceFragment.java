/*
 * Shows the city service screen. It has a five-column category grid, a horizontal list of city
 * welfare items, and up to three community activity images. On creation it picks a city name from
 * the stored location or a fixed default. getPermissionsAndQuery then looks up that city's code in
 * the local city table and asks the presenter for categories and both welfare lists. The presenter
 * answers through the notify callbacks. The same query runs again after a CityEntity event, a
 * pull-to-refresh, or an error retry. The shared fields cord, latitude and longitude are what a
 * category click sends on to the product list screen.
 */
package com.fenrora.lifetime.community.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CategoryAdapter;
import com.fenrora.lifetime.community.adapter.CityServiceAdapter;
import com.fenrora.lifetime.community.bean.CategoryBean;
import com.fenrora.lifetime.community.bean.CityEntity;
import com.fenrora.lifetime.community.bean.CityIdBean;
import com.fenrora.lifetime.community.bean.CityWelfare;
import com.fenrora.lifetime.community.bean.CommunityWelfare;
import com.fenrora.lifetime.community.bean.YellowPageBean;
import com.fenrora.lifetime.community.contract.CityServiceContract;
import com.fenrora.lifetime.community.db.SearchServiceCityManager;
import com.fenrora.lifetime.community.presenter.CityServicePresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CityServiceFragment extends MVPBaseFragment<CityServiceContract.ICityServiceView, CityServicePresenter> implements CityServiceContract.ICityServiceView {
    PtrClassicFrameLayout ptrClassicFrameLayout;
    RecyclerView recyclerView;
    CityServiceAdapter adapter;
    CategoryAdapter headAdapter;
    RecyclerView headRecycler;
    private RxPermissions mRxPermissions;
    ImageView topImageView, leftImageView, rightImageView;
    LinearLayout imageLayout;
    private String cityName;
    List<CommunityWelfare> communityWelfareList = new ArrayList<>();
    TextView community_activity, community_activity_english, city_welfare, city_welfare_english;
    /**
     * topId, leftId and rightId hold the store ids of the three activity images, set in
     * notifyCommunityWelfare and appended to the store page link in onClick. cord is the city code
     * looked up from cityName.
     */
    String topId, leftId, rightId,cord;
    /**
     * Taken from the stored location or from the last CityEntity event. Only the category click
     * uses them.
     */
    double longitude, latitude;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so city change events are only
        // received while the view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.city_fragment_service, container, false);
        findView(view);
        initView();
        mRxPermissions = new RxPermissions(getActivity());
        // Falls back to a fixed city name when no location city is stored.
        cityName = Data.getLocationCity() == null ? "石河子市" : Data.getLocationCity();
        cord = "659001";
        getPermissionsAndQuery();
        longitude = Data.getLongitude();
        latitude = Data.getLatitude();
        return view;
    }

    private void getPermissionsAndQuery() {
        // The category request does not depend on the city. Both welfare requests use the code
        // found by the name lookup.
        mPresenter.getAllCategory();
        cord = SearchServiceCityManager.getInstance(getContext()).queryIdByKeyword(cityName);
        mPresenter.getPeripheryWelfare(cord);
        mPresenter.getCityWelfare(cord);
    }

    private void findView(View view) {
        ptrClassicFrameLayout = view.findViewById(R.id.refresh_view);
        recyclerView = view.findViewById(R.id.recycler_view);
        // The fragment is the click listener for the room entries and the three images; onClick
        // tells them apart by view id.
        view.findViewById(R.id.second_room).setOnClickListener(this);
        view.findViewById(R.id.recommend_room).setOnClickListener(this);
        topImageView = view.findViewById(R.id.image_top);
        leftImageView = view.findViewById(R.id.image_left);
        rightImageView = view.findViewById(R.id.image_right);
        imageLayout = view.findViewById(R.id.image_layout_bottom);
        community_activity = view.findViewById(R.id.community_activity);
        community_activity_english = view.findViewById(R.id.community_activity_english);
        city_welfare = view.findViewById(R.id.city_welfare);
        city_welfare_english = view.findViewById(R.id.city_welfare_english);
        topImageView.setOnClickListener(this);
        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);
        headRecycler = view.findViewById(R.id.head_recycler);
    }

    /**
     * Both branches rerun the queries for the chosen city. They differ only in where the
     * coordinates come from. For example, if the location city is A and the event names B, the
     * code for B is used with the event's coordinates. If the event names A, the stored location
     * coordinates are read again. The lookup after each query repeats the one inside
     * getPermissionsAndQuery with the same name, so cord keeps the same value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityEntity event) {
        if (!TextUtils.equals(Data.getLocationCity(), event.getName())) {
            cityName = event.getName();
            getPermissionsAndQuery();
            cord = SearchServiceCityManager.getInstance(getContext()).queryIdByKeyword(cityName);
            longitude = event.getLng();
            latitude = event.getLat();
        } else {
            cityName = Data.getLocationCity();
            getPermissionsAndQuery();
            cord = SearchServiceCityManager.getInstance(getContext()).queryIdByKeyword(cityName);
            longitude = Data.getLongitude();
            latitude = Data.getLatitude();
        }

    }


    private void initView() {

        adapter = new CityServiceAdapter();
        // The city welfare list scrolls horizontally and is filled by notifyCityWelfare.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        ptrClassicFrameLayout.setEnabled(true);
        ptrClassicFrameLayout.disableWhenHorizontalMove(true);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        // A pull reruns all three requests. refreshCompleted stops the refresh indicator.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPermissionsAndQuery();
            }
        });
        headAdapter = new CategoryAdapter();
        // The category grid has five columns, and its vertical scrolling is turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        headRecycler.setLayoutManager(gridLayoutManager);
        headRecycler.setAdapter(headAdapter);
        headAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryBean bean) {
                // A null city code means the lookup found no city, so the user is asked to pick
                // one instead of opening the product list. Otherwise the category id, city code,
                // coordinates and category name go to the product list screen.
                if (cord == null) {
                    ToastUtils.showWarningToast("请选择城市");
                } else {
                    ARouter.getInstance().build("/community/AroundProductListActivity")
                        .withString("categoryId", bean.getId())
                        .withString("cityId", cord)
                        .withDouble("latitude", latitude)
                        .withDouble("longitude", longitude)
                        .withString("title", bean.getCategoryName())
                        .navigation();
                }

            }
        });
    }

    @Override
    public void refreshCompleted() {
        // The base handling runs first, then the pull-to-refresh indicator is closed.
        super.refreshCompleted();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    protected void refreshDataWhenError(int errorType) {
        super.refreshDataWhenError(errorType);
        // After a load error, all three requests are sent again for the current city code.
        getPermissionsAndQuery();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Each image opens the store page in the web view screen, using the store id saved for
        // that image slot by notifyCommunityWelfare.
        if (id == R.id.image_top) {
            ARouter.getInstance().build("/common/html5")
                    .withBoolean("noTitle", true)
                    .withString("url", "https://tfwap.shop.example/o2o/index.html#/store/storeview?userType=ysyapp&storeId=" + topId)
                    .navigation();
        } else if (id == R.id.image_left) {
            ARouter.getInstance().build("/common/html5")
                    .withBoolean("noTitle", true)
                    .withString("url", "https://tfwap.shop.example/o2o/index.html#/store/storeview?userType=ysyapp&storeId=" + leftId)
                    .navigation();
        } else if (id == R.id.image_right) {
            ARouter.getInstance().build("/common/html5")
                    .withBoolean("noTitle", true)
                    .withString("url", "https://tfwap.shop.example/o2o/index.html#/store/storeview?userType=ysyapp&storeId=" + rightId)
                    .navigation();
        } else if (id == R.id.recommend_room) {
            // Both room entries open the same route and differ only in the title passed along.
            ARouter.getInstance().build("/community/EmptyActivity").withString("titleName", "租房推荐").navigation();
        } else if (id == R.id.second_room) {
            ARouter.getInstance().build("/community/EmptyActivity").withString("titleName", "二手房源").navigation();
        }
    }

    /**
     * Wraps the category name and id in a YellowPageBean and opens the secondary yellow page
     * screen with it. The route is flagged to need login and a bound house.
     */
    public void toH(String categoryName, String id) {
        YellowPageBean yellowPageBean = new YellowPageBean();
        yellowPageBean.setCategoryName(categoryName);
        yellowPageBean.setId(id);
        ARouter.getInstance().build("/community/yellow_page_secondary")
                .withBoolean("need_login", true)
                .withBoolean("need_bind_house", true)
                .withSerializable("yellow_page_key", yellowPageBean)
                .navigation();
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no city event reaches a fragment without
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void notifyCityId(CityIdBean bean) {
        if (TextUtils.equals(bean.getIsOperation(), "Y")) {
        }

    }

    @Override
    public void notifyCityWelfare(List<CityWelfare> data) {
        // The welfare headings are hidden for a null or empty list and shown otherwise. The list
        // is still passed to the adapter in both cases.
        if (data == null || data.size() == 0) {
            city_welfare.setVisibility(View.GONE);
            city_welfare_english.setVisibility(View.GONE);
        } else {
            city_welfare.setVisibility(View.VISIBLE);
            city_welfare_english.setVisibility(View.VISIBLE);
        }
        adapter.setList(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void notifyCommunityWelfare(List<CommunityWelfare> data) {
        if (data == null) {
            topImageView.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            community_activity.setVisibility(View.GONE);
            community_activity_english.setVisibility(View.GONE);
        } else {
            // The item count picks the layout. One item fills only the top image. Two fill only
            // the left and right row. Three fill all three. Zero items, or more than three, hide
            // the whole section, the same as null. For example, with four items every image and
            // heading is hidden.
            switch (data.size()) {
                case 1:
                    community_activity.setVisibility(View.VISIBLE);
                    community_activity_english.setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadUrl(topImageView, data.get(0).getImageUrl());
                    imageLayout.setVisibility(View.GONE);
                    topImageView.setVisibility(View.VISIBLE);
                    topId = data.get(0).getStoreId();
                    break;
                case 2:
                    community_activity.setVisibility(View.VISIBLE);
                    community_activity_english.setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadUrl(leftImageView, data.get(0).getImageUrl());
                    GlideUtil.getInstance().loadUrl(rightImageView, data.get(1).getImageUrl());
                    // The top image is hidden here, but topId keeps any earlier value.
                    topImageView.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.VISIBLE);
                    leftId = data.get(0).getStoreId();
                    rightId = data.get(1).getStoreId();
                    break;
                case 3:
                    community_activity.setVisibility(View.VISIBLE);
                    community_activity_english.setVisibility(View.VISIBLE);
                    topImageView.setVisibility(View.VISIBLE);
                    imageLayout.setVisibility(View.VISIBLE);
                    GlideUtil.getInstance().loadUrl(topImageView, data.get(0).getImageUrl());
                    GlideUtil.getInstance().loadUrl(leftImageView, data.get(1).getImageUrl());
                    GlideUtil.getInstance().loadUrl(rightImageView, data.get(2).getImageUrl());
                    topId = data.get(0).getStoreId();
                    leftId = data.get(1).getStoreId();
                    rightId = data.get(2).getStoreId();
                    break;
                default:
                    topImageView.setVisibility(View.GONE);
                    imageLayout.setVisibility(View.GONE);
                    community_activity.setVisibility(View.GONE);
                    community_activity_english.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public void notifyAllCategory(List<CategoryBean> data) {
        // Replaces the category grid's items and redraws them. A click on an item is handled by
        // the listener set in initView.
        headAdapter.setList(data);
        headAdapter.notifyDataSetChanged();
    }
}
