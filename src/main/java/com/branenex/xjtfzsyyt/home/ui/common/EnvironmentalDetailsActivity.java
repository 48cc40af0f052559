/*
 * Shows three environment panels (outdoor weather, indoor air from an air box, and water
 * purification), switched by a horizontal row of tab headers. onCreate attaches four presenters to
 * this activity in addition to the base class's weather presenter, mPresenter. It then resolves
 * the city, builds the tabs, and sends the weather, air, water and bound-device requests. Each
 * result comes back through a view callback that writes only its own panel. The header list and
 * the panels array share an index, so tab i always shows panels[i]. The four extra presenters are
 * detached by hand in onDestroy.
 */
package com.branenex.xjtfzsyyt.home.ui.common;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.EnvironmentalHeaderAdapter;
import com.branenex.xjtfzsyyt.home.bean.EnvironmentHeader;
import com.branenex.xjtfzsyyt.home.bean.FamilyMemberInfo;
import com.branenex.xjtfzsyyt.home.bean.WeatherBean;
import com.branenex.xjtfzsyyt.home.contract.AirContract;
import com.branenex.xjtfzsyyt.home.contract.EnvironmentContract;
import com.branenex.xjtfzsyyt.home.contract.WaterContract;
import com.branenex.xjtfzsyyt.home.contract.WeatherContract;
import com.branenex.xjtfzsyyt.home.presenter.AirPresenter;
import com.branenex.xjtfzsyyt.home.presenter.EnvironmentPresenter;
import com.branenex.xjtfzsyyt.home.presenter.WaterPresenter;
import com.branenex.xjtfzsyyt.home.presenter.WeatherPresenter;
import com.fenrora.lifetime.commonutils.bean.AirBoxDataBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.view.EnvironmentCityPop;
import com.fenrora.ysysmarthome.contract.AirBoxDetailContract;
import com.fenrora.ysysmarthome.presenter.AirBoxDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境详情：室外天气（可切换城市）、室内空气（空气盒子，可解绑）和净水三个页签。
 * Extras: index (the tab to open), mLocationCity, and familyEnvironment (the family member whose
 * environment is shown; without it the user's own).
 */
public class EnvironmentalDetailsActivity extends MVPBaseActivity<WeatherContract.IWeatherView, WeatherPresenter>
        implements WeatherContract.IWeatherView, AirContract.IAirView, WaterContract.IWaterView,
        EnvironmentContract.IEnvironmentView, AirBoxDetailContract.IView {

    /**
     * Tab headers in display order: 0 is weather, 1 is air, 2 is water. This order must match
     * panels.
     */
    private final List<EnvironmentHeader> headers = new ArrayList<>();
    private EnvironmentalHeaderAdapter headerAdapter;
    /**
     * Built in onCreate in the same order as headers. select indexes both arrays in one loop, so
     * they must stay the same length.
     */
    private View[] panels;
    private TextView cityText;
    private TextView weatherTemp;
    private TextView weatherDesc;
    private TextView weatherQuality;
    private TextView airGrade;
    private TextView airDetail;
    private TextView waterText;
    /**
     * The city currently shown on the weather panel. showCity replaces it, and it is passed to the
     * city picker as the current choice.
     */
    private String city;
    /**
     * Read from the familyEnvironment extra, so it is null when the user's own environment is
     * shown. It is handed unchanged to getAirInfo.
     */
    private FamilyMemberInfo member;
    /**
     * Unlike mPresenter, these presenters are created and attached here and detached in onDestroy,
     * so every callback below can reach this view.
     */
    private AirPresenter airPresenter = new AirPresenter();
    private WaterPresenter waterPresenter = new WaterPresenter();
    private EnvironmentPresenter environmentPresenter = new EnvironmentPresenter();
    private AirBoxDetailPresenter airBoxPresenter = new AirBoxDetailPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_environment);
        airPresenter.attachView(this);
        waterPresenter.attachView(this);
        environmentPresenter.attachView(this);
        airBoxPresenter.attachView(this);
        member = getIntent().getParcelableExtra("familyEnvironment");
        // The city is chosen in order: the member's map city when it is present and non-empty,
        // then the mLocationCity extra, then the located city. For example, a member whose city
        // name is empty falls back to the extra.
        city = member != null && member.getMap() != null && !TextUtils.isEmpty(member.getMap().getCityName())
                ? member.getMap().getCityName() : getIntent().getStringExtra("mLocationCity");
        if (TextUtils.isEmpty(city)) {
            city = Data.getLocationCity();
        }

        cityText = findViewById(R.id.env_city);
        weatherTemp = findViewById(R.id.env_weather_temp);
        weatherDesc = findViewById(R.id.env_weather_desc);
        weatherQuality = findViewById(R.id.env_weather_quality);
        airGrade = findViewById(R.id.env_air_grade);
        airDetail = findViewById(R.id.env_air_detail);
        waterText = findViewById(R.id.env_water_text);
        // Weather, air and water panels, in the same order as the headers added below.
        panels = new View[]{findViewById(R.id.env_weather_panel), findViewById(R.id.env_air_panel), findViewById(R.id.env_water_panel)};
        findViewById(R.id.env_city_row).setOnClickListener(this);
        findViewById(R.id.env_air_unbind).setOnClickListener(this);

        // All three headers start with the last argument false. select, called a few lines later,
        // sets the real selection state.
        headers.add(new EnvironmentHeader(R.mipmap.icon_location_8, R.mipmap.icon_location_blue, getString(R.string.home_screens_weather_tab), false));
        headers.add(new EnvironmentHeader(R.mipmap.home_setting_air_off, R.mipmap.home_setting_air_on, getString(R.string.home_screens_air_tab), false));
        headers.add(new EnvironmentHeader(R.mipmap.icon_jingshuixitong, R.mipmap.water_connect, getString(R.string.home_screens_water_tab), false));
        final RecyclerView headerRecycler = findViewById(R.id.env_header);
        headerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        headerAdapter = new EnvironmentalHeaderAdapter(this, headers);
        headerRecycler.setAdapter(headerAdapter);
        // A click listener is set on each header row as it attaches. The row's position is read
        // when it is tapped, so a recycled view always reports its current position.
        headerRecycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition gives -1 for a view that is no longer bound, and
                        // select ignores that value.
                        select(headerRecycler.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // An out-of-range extra falls back to the weather tab. For example, index 3 or -1 opens
        // tab 0.
        int index = getIntent().getIntExtra("index", 0);
        select(index >= 0 && index < headers.size() ? index : 0);
        // showCity also starts the weather request, so it must run after cityText is looked up.
        showCity(city);
        airPresenter.getAirInfo(member);
        waterPresenter.getWaterDeviceInfo();
        airBoxPresenter.getServerBoundDevices();
    }

    private void select(int position) {
        // Drops the -1 that a detached header view can report.
        if (position < 0) {
            return;
        }
        for (int i = 0; i < headers.size(); i++) {
            headers.get(i).setSelected(i == position);
            panels[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
        // The city row belongs to the weather tab only, so it is hidden whenever the air or water
        // tab is shown.
        findViewById(R.id.env_city_row).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Redraws the headers so that their new selected flags appear.
        headerAdapter.notifyDataSetChanged();
    }

    private void showCity(String cityName) {
        city = cityName;
        cityText.setText(cityName);
        // Every city change, whether from onCreate or the picker, fetches the weather again. The
        // answer arrives in setWeatherInfo or setErrorWeatherInfo.
        mPresenter.getWeatherByCityName(cityName, true);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the ids specific to this screen are
        // checked.
        super.onClick(v);
        if (v.getId() == R.id.env_city_row) {
            // The picker is given the user's weather cities, looked up with the located city, and
            // the city now shown. A chosen city goes through showCity, which reloads the weather.
            new EnvironmentCityPop(this, environmentPresenter.getMyWeatherCity(Data.getLocationCity()), city)
                    .setOnCityChangeListener(new EnvironmentCityPop.onCityChangeListener() {
                        @Override
                        public void onCityChange(String cityName) {
                            showCity(cityName);
                        }
                    })
                    .anchorView(v)
                    .show();
        } else if (v.getId() == R.id.env_air_unbind) {
            // The result arrives in onAirBoxUnbound.
            airBoxPresenter.unbindAirBox();
        }
    }

    @Override
    public void onAirBoxDidLoaded(boolean success, String message) {
        // The unbind button is shown only when the bound-device lookup succeeded.
        findViewById(R.id.env_air_unbind).setVisibility(success ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAirBoxUnbound(boolean success, String message) {
        if (success) {
            ToastUtils.showSuccessToast("解绑成功！");
            // On success the caller receives RESULT_OK and this screen closes. On failure the
            // screen stays open and shows the message.
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showWarningToast(message);
        }
    }

    @Override
    public void setWeatherInfo(WeatherBean weatherBean) {
        // Appends the Celsius sign to the daytime temperature.
        weatherTemp.setText(weatherBean.getDay_air_temperature() + "℃");
        weatherDesc.setText(weatherBean.getDay_weather());
        weatherQuality.setText(getString(R.string.home_screens_weather_quality, weatherBean.getAir_quality()));
    }

    @Override
    public void setErrorWeatherInfo() {
        // The error state clears the quality line and shows placeholder text in place of the
        // temperature.
        weatherTemp.setText("--");
        weatherDesc.setText(R.string.home_screens_weather_error);
        weatherQuality.setText("");
    }

    @Override
    public void setAirInfo(int status, AirBoxDataBean data) {
        // Readings are shown only for status 0 with data. Otherwise the message is picked in this
        // order: not logged in, status 1 (offline), then any other status (no device). For
        // example, a logged-in user with status 2 sees home_screens_air_none.
        if (status == 0 && data != null) {
            airGrade.setText(data.getAqi());
            airDetail.setText(getString(R.string.home_screens_air_format, data.getPm2_5(), data.getHcho(),
                    data.getTemperature(), data.getHumity()));
        } else {
            airGrade.setText("--");
            airDetail.setText(!Data.isLogin() ? R.string.home_screens_air_login
                    : status == 1 ? R.string.home_screens_air_offline : R.string.home_screens_air_none);
        }
    }

    @Override
    public void setWaterDeviceInfo(int size) {
        // Only a count of zero or less changes the text. A positive count leaves the layout's text
        // as it is.
        if (size <= 0) {
            waterText.setText(R.string.home_screens_water_none);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These presenters were attached by hand in onCreate, so they are detached here after the
        // base teardown.
        airPresenter.detachView();
        waterPresenter.detachView();
        environmentPresenter.detachView();
        airBoxPresenter.detachView();
    }
}
