/*
 * Lets the user pick one of their houses or a community in the current city. onCreate reads the
 * located city, or a fixed fallback when there is none, and puts it in the community heading. It
 * then asks the presenter for the user's buildings and, through the local search-city table, for
 * that city's communities. The presenter answers through setBuildingList and setCityList, and each
 * rebuilds its own LinearLayout. Tapping a community closes the screen with its name as the
 * "communityName" result, while tapping a house only asks the presenter to make it the default.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.CommunityBean;
import com.fenrora.lifetime.community.contract.SelectCommunityContract;
import com.fenrora.lifetime.community.db.SearchServiceCityManager;
import com.fenrora.lifetime.community.presenter.SelectCommunityPresenter;

import java.util.List;

/**
 * 选择小区：我的房屋（点一套设为默认房屋）和所在城市的小区（点一个带回小区名）。
 */
@Route(path = "/community/SelectCommunityActivity")
public class SelectCommunityActivity extends MVPBaseActivity<SelectCommunityContract.ISelectCommunityView, SelectCommunityPresenter>
        implements SelectCommunityContract.ISelectCommunityView {

    private LinearLayout houseList;
    private LinearLayout communityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community);
        initStateLayout(R.id.state_layout);
        houseList = findViewById(R.id.my_house_list);
        communityList = findViewById(R.id.community_list);
        // The location city may be null, so the fallback applies; refreshDataWhenError repeats the
        // same fallback, so the two must change together.
        String city = Data.getLocationCity() == null ? "石河子市" : Data.getLocationCity();
        ((TextView) findViewById(R.id.community_city)).setText(city + "的小区");
        load(city);
    }

    private void load(String city) {
        // The two requests are independent, and their answers arrive separately through
        // setBuildingList and setCityList.
        mPresenter.getBuildingList();
        // The request takes the city's id, not its name; queryIdByKeyword maps the name through
        // the local search-city table.
        mPresenter.getCityList(SearchServiceCityManager.getInstance(this).queryIdByKeyword(city));
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry reads the location again, so a city found since onCreate is used for loading,
        // but the heading set in onCreate keeps its old text.
        load(Data.getLocationCity() == null ? "石河子市" : Data.getLocationCity());
    }

    @Override
    public void setCityList(List<CommunityBean> list) {
        // Clearing first makes a repeated answer, such as one after a retry, replace the rows
        // instead of adding to them.
        communityList.removeAllViews();
        if (list == null) {
            return;
        }
        for (final CommunityBean community : list) {
            row(communityList, community.getName()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("communityName", community.getName()));
                    finish();
                }
            });
        }
    }

    @Override
    public void setBuildingList(List<BuildingBean> list) {
        // The rows are rebuilt on every call, so a later answer replaces the old rows and their
        // default marker.
        houseList.removeAllViews();
        for (final BuildingBean house : list) {
            // Only an isDefault of exactly "Y" adds the default suffix; any other value, including
            // null, shows the plain full name.
            String name = "Y".equals(house.getIsDefault()) ? house.getFullName() + "（默认）" : house.getFullName();
            row(houseList, name).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap only passes the house to the presenter; the screen stays open and
                    // sets no result.
                    mPresenter.setDefaultBuild(house);
                }
            });
        }
    }

    /**
     * The row is inflated unattached and then added explicitly, and it is returned so the caller
     * can attach its click listener.
     */
    private TextView row(LinearLayout parent, String text) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.payment_building_item, parent, false);
        row.setText(text);
        parent.addView(row);
        return row;
    }
}
