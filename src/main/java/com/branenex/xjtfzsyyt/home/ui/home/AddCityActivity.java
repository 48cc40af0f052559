/*
 * Manages the user's weather cities in a tag grid. The first entry is always the location city,
 * and the others come from the server. The names and cities lists run in parallel: names feeds the
 * adapter, and cities holds the matching AddCityBean, or null for the location entry. Every
 * change, and every onResume, ends with getCityByUserId, whose result rebuilds both lists in
 * notifyCity.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.FlowTagAdapter;
import com.branenex.xjtfzsyyt.home.bean.AddCityBean;
import com.branenex.xjtfzsyyt.home.contract.AddCityContract;
import com.branenex.xjtfzsyyt.home.presenter.AddCityPresenter;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.SearchCityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的天气城市：第一个是定位城市（extra locationCity），其余是用户添加的城市；点城市设为默认，
 * 删除键删除，右上角添加。
 */
public class AddCityActivity extends MVPBaseActivity<AddCityContract.IAddCityView, AddCityPresenter>
        implements AddCityContract.IAddCityView, FlowTagAdapter.OnItemClickListener {

    private FlowTagAdapter adapter;
    /**
     * Kept index-aligned with names. Position 0 is always null, for the location city.
     */
    private final List<String> names = new ArrayList<>();
    private final List<AddCityBean> cities = new ArrayList<>();
    /**
     * Name of the city being deleted. notifyDeleteCity uses it to remove the city from the local
     * SearchCityManager list as well.
     */
    private String deletingCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_add_city);
        Toolbar toolbar = new Toolbar();
        toolbar.setRightText(getString(R.string.home_screens_add));
        setTbRightView(toolbar);
        GridView grid = findViewById(R.id.add_city_grid);
        adapter = new FlowTagAdapter(this);
        adapter.setOnItemClickListener(this);
        grid.setAdapter(adapter);
        // Shows the location entry at once, before the server list arrives.
        notifyCity(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, for example after a city is added on the search
        // screen.
        mPresenter.getCityByUserId();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.toolbar_right) {
            // The add action only opens the search screen. The list refreshes in onResume when the
            // user comes back.
            ARouter.getInstance().build("/main/searchCity").navigation();
        }
    }

    @Override
    public void notifyCity(List<AddCityBean> cityBeans) {
        String location = getIntent().getStringExtra("locationCity");
        names.clear();
        cities.clear();
        // Placeholder text when there is no location city.
        names.add(TextUtils.isEmpty(location) ? "暂无定位信息" : location);
        // A null placeholder keeps cities aligned with names.
        cities.add(null);
        if (cityBeans != null) {
            for (AddCityBean bean : cityBeans) {
                names.add(bean.getCityName());
                cities.add(bean);
            }
        }
        adapter.setList(names);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, int postion) {
        deletingCity = names.get(postion);
        // The server delete uses the bean's id, while the local delete later uses the displayed
        // name.
        mPresenter.deleteCityByUserId(cities.get(postion).getId());
    }

    @Override
    public void onItemClick(View view, int position) {
        // The name is sent rather than a bean, so the location entry can also be chosen as the
        // default.
        mPresenter.selectDefaultCity(names.get(position));
    }

    @Override
    public void notifySelectDefaultCity() {
        mPresenter.getCityByUserId();
    }

    @Override
    public void notifyDeleteCity() {
        SearchCityManager.getInstance(getApplicationContext()).deleteCityByKeyword(deletingCity);
        mPresenter.getCityByUserId();
    }

    @Override
    public void notifyAddCity() {
        mPresenter.getCityByUserId();
    }
}
