/*
 * Hosts two child fragments, a community-service page and a city-service page, behind a pair of
 * tab labels, and keeps a header label showing the city name or the community name to match the
 * visible tab. isOnCityService, cityName and communityName are shared by the click handler, the
 * two tab switchers and the EventBus subscribers. Events update the stored names but touch the
 * header only when their tab is showing. Views must be found before initView, which reuses or
 * creates the children and opens the city tab. Tapping the header routes to a city or community
 * picker, and the scan icon starts a scan whose result goes to ScanResultHandler.
 */
package com.fenrora.lifetime.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseFragment;
import com.fenrora.lifetime.commonutils.bean.CommunityTabEvern;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.scanview.ScanActivity;
import com.fenrora.lifetime.commonutils.view.scanview.ScanResultHandler;
import com.fenrora.lifetime.community.bean.CityEntity;
import com.fenrora.lifetime.community.fragment.CityServiceFragment;
import com.fenrora.lifetime.community.fragment.CommunityServiceFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends BaseFragment {
    //打开扫一扫界面请求码
    private static final int REQUEST_CODE_OPEN_SCAN_ACTIVITY = 100;

    private String cityName;
    private String communityName;

    private TextView locationCity;

    /**
     * Child currently shown, or null before any child is added; switchContent reads it to choose
     * between add, hide-and-add and hide-and-show.
     */
    private Fragment mContent;
    private View view;
    TextView cityText;
    View cityLine;
    TextView communityText;
    View communityLine;
    CommunityServiceFragment fragment1;
    CityServiceFragment fragment2;
    /**
     * True while the city-service child is visible. Only cityServer and communityServer set it,
     * and it decides the header text and which picker the header opens.
     */
    boolean isOnCityService = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before the view is built and unregistered in onDestroy, so events can arrive
        // at any point while the fragment lives; a recreated view keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
       // Inflated without attaching, since the fragment manager adds the returned view to its
       // container.
       view = inflater.inflate(R.layout.community_fragment_three,container,false);
        // findView must come first, because initView writes to locationCity and its cityServer
        // call restyles the tab labels and lines found there.
        findView();
        initView();
        return view;
    }

    private void findView(){
        cityText = (TextView)view.findViewById(R.id.city_text);
        communityText = (TextView)view.findViewById(R.id.community_text);
        locationCity = (TextView)view.findViewById(R.id.select_city);
        communityLine = view.findViewById(R.id.community_line);
        cityLine = view.findViewById(R.id.city_line);
        locationCity.setOnClickListener(this);
        view.findViewById(R.id.ewm_image).setOnClickListener(this);

        cityText.setOnClickListener(this);
        communityText.setOnClickListener(this);
    }

    private void initView(){
        // Missing values fall back to fixed default texts, and the same defaults reappear in the
        // event handlers below.
        cityName = Data.getLocationCity()==null ?"石河子市":Data.getLocationCity();
        communityName = Data.getBiotopeName()==null ?"绑定房屋获取管家服务":Data.getBiotopeName();
        // This text is replaced right away by cityServer at the end of initView, which always
        // opens the city tab.
        locationCity.setText(communityName);

        // Children restored with this fragment are reused instead of being added a second time.
        fragment1 = (CommunityServiceFragment) getChildFragmentManager().findFragmentByTag(CommunityServiceFragment.class.getName());
        fragment2 = (CityServiceFragment) getChildFragmentManager().findFragmentByTag(CityServiceFragment.class.getName());
        if (fragment1 == null) {
            fragment1 = new CommunityServiceFragment();
        }
        if (fragment2 == null) {
            fragment2 = new CityServiceFragment();
        }
        // Derives the shown child from what the manager already holds. On a fresh start neither is
        // added, mContent is null, and cityServer adds fragment2. After a restore with both added,
        // mContent is fragment1, so the switch to fragment2 hides fragment1 and shows fragment2.
        mContent = fragment1.isAdded() ? fragment1 : fragment2.isAdded() ? fragment2 : null;
        cityServer();
    }

    /**
     * Does nothing when to is already current, and the tag is the class name to match the lookups
     * in initView. Trace: initView adds fragment2 with commit(); a first communityServer hides
     * fragment2 and adds fragment1; a later cityServer finds fragment2 added and only hides
     * fragment1 and shows fragment2.
     */
    public void switchContent(Fragment to) {
        if (mContent != to) {

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if(!to.isAdded()) {
                if(mContent == null) {
                    transaction.add(R.id.fragment_content, to, to.getClass().getName()).commit();
                } else {
                    transaction.hide(mContent).add(R.id.fragment_content, to, to.getClass().getName()).commitAllowingStateLoss();
                }
            } else {
                transaction.hide(mContent).show(to).commitAllowingStateLoss();
            }

            mContent = to;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.select_city) {
            // On the city tab the header opens a city picker seeded with the current city;
            // otherwise it opens a community picker with the need_login and need_bind_house flags
            // set.
            if(isOnCityService){
                ARouter.getInstance().build("/community/SelectCityActivity").withString("cityName",cityName).navigation();
            }else{
                ARouter.getInstance().build("/community/SelectCommunityActivity").withBoolean("need_login",true).withBoolean("need_bind_house",true).navigation();
            }
        } else if (id == R.id.ewm_image) {
            //点击“扫码”图标打开扫描Activity
            ScanActivity.Companion.openForResult(this, REQUEST_CODE_OPEN_SCAN_ACTIVITY);
        } else if (id == R.id.community_text) {
            // Each tab label acts only when the other child is showing: community_text leads to
            // cityServer and city_text to communityServer.
            if(isOnCityService == false){
                cityServer();
            }
        } else if (id == R.id.city_text) {
            if(isOnCityService == true){
                communityServer();
            }
        }
    }

    private void communityServer(){
        // The flag is set first so later events see the community tab; then the method shows
        // communityName, swaps the child and restyles the labels and underline views.
        isOnCityService = false;
        locationCity.setText(communityName);
        switchContent(fragment1);
        communityText.setTextColor(ContextCompat.getColor(getContext(),R.color.ColorB1B1));
        cityText.setTextColor(ContextCompat.getColor(getContext(),R.color.Color3C6D));

        communityLine.setVisibility(View.GONE);
        cityLine.setVisibility(View.VISIBLE);
    }

    private void cityServer(){
        // Mirror of communityServer with the colors and line visibilities reversed; initView calls
        // it to open the city tab.
        isOnCityService = true;
        locationCity.setText(cityName);
        switchContent(fragment2);
        cityText.setTextColor(ContextCompat.getColor(getContext(),R.color.ColorB1B1));
        communityText.setTextColor(ContextCompat.getColor(getContext(),R.color.Color3C6D));
        communityLine.setVisibility(View.VISIBLE);
        cityLine.setVisibility(View.GONE);
    }

    //扫描二维码返回后的跳转页面回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 2://选择小区的Result
                    if (data != null) {
                        // Request code 2 takes the picked community name from the result extra and
                        // shows it at once, whichever tab is visible.
                        communityName = data.getStringExtra("communityName");
                        locationCity.setText(communityName);
                    }
                    break;
                case REQUEST_CODE_OPEN_SCAN_ACTIVITY:
                    // Scan data is passed on together with the host activity and the
                    // property-management origin constant.
                    ScanResultHandler.INSTANCE.parseData(getActivity(), data,ScanResultHandler.INSTANCE.getFROM_PROPERTY_MANAGEMENT());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so no events reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RoomEvent event) {
        //直接显示小区的名称
        communityName = Data.getBiotopeName()==null ?"绑定房屋获取管家服务":Data.getBiotopeName();
        // RoomEvent re-reads the name from Data; the header changes only on the community tab, and
        // otherwise the stored name appears on the next communityServer.
        if(!isOnCityService){
            locationCity.setText(communityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityEntity event) {
        //直接显示城市的名称
        if(event.getName()!=null){
            cityName = event.getName();
        }else{
            cityName = "石河子市";
        }
        // A null name falls back to the same default city as initView, and the header follows only
        // while the city tab is showing.
        if(isOnCityService){
            locationCity.setText(cityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserLoginEvent event) {
        // Same refresh as for RoomEvent, run when a login event arrives.
        communityName = Data.getBiotopeName()==null ?"绑定房屋获取管家服务":Data.getBiotopeName();
        if(!isOnCityService){
            locationCity.setText(communityName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(CommunityTabEvern event) {
        /**
         * 延迟100ms切换标签
         */
        final CommunityTabEvern tabEvent = event;
        // The event arrives on the main thread, so this Handler uses the main looper; tab index 1
        // opens the community child and any other index opens the city child.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tabEvent.getTabIndex() == 1) {
                    communityServer();
                } else {
                    cityServer();
                }
            }
        }, 100);
    }
}
