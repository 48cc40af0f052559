/*
 * Searches a local city store and adds one city. Every edit runs queryCityByKeyword again on the
 * trimmed text and refills the list. A tap stores the chosen city and asks the presenter to add
 * it. Only when the presenter answers through notifyAddCity is the city also recorded through
 * SearchCityManager, and then the page closes.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.contract.SearchCityContract;
import com.branenex.xjtfzsyyt.home.presenter.SearchCityPresenter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.SearchCityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索城市：输入关键字列出城市库中匹配的城市，点一个加入我的城市（也记入本机的城市列表，环境页的城市切换用它）。
 */
public class SearchCityActivity extends MVPBaseActivity<SearchCityContract.ISearchCityView, SearchCityPresenter>
        implements SearchCityContract.ISearchCityView, TextWatcher, AdapterView.OnItemClickListener {

    /**
     * The adapter reads this list directly, so list positions map straight onto its entries.
     */
    private final List<String> result = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Holds the tapped city until notifyAddCity runs; a second tap before that callback replaces
     * it, so the local record gets the latest tap.
     */
    private String addingCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_search_city);
        EditText input = findViewById(R.id.search_city_input);
        input.addTextChangedListener(this);
        ListView list = findViewById(R.id.search_city_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, result);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The list is cleared first, so it shows only the matches for the current keyword; if the
        // input is cleared, "" is passed and the manager decides what that returns.
        result.clear();
        result.addAll(SearchCityManager.getInstance(getApplicationContext()).queryCityByKeyword(s.toString().trim()));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position indexes result, because the adapter shows that same list.
        addingCity = result.get(position);
        mPresenter.addCity(addingCity);
    }

    @Override
    public void notifyAddCity() {
        // Written only after the presenter reports success, so a failed add leaves the local city
        // list unchanged.
        SearchCityManager.getInstance(getApplicationContext()).addCityByKeyword(addingCity);
        finish();
    }
}
