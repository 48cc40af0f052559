/*
 * City picker. The incoming "cityName" is shown as a one-row header section, followed by every
 * city from SearchServiceCityManager. Rows merges the header adapter and CityAdapter into one
 * list, with title rows between the two parts. Tapping a city calls choose, which posts a
 * CityEntity on EventBus. This Activity subscribes to CityEntity and finishes on any such event,
 * whoever posted it.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.indexablerecyclerview.IndexableAdapter;
import com.fenrora.lifetime.commonutils.view.indexablerecyclerview.IndexableEntity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.CitySelectHeaderAdapter;
import com.fenrora.lifetime.community.bean.CityEntity;
import com.fenrora.lifetime.community.db.SearchServiceCityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市：当前城市在上，下面是城市库里的全部城市；选中后发出 CityEntity 并返回。
 */
@Route(path = "/community/SelectCityActivity")
public class SelectCityActivity extends BaseActivity {

    /**
     * City passed in by the caller; null leaves the current-city section empty and is forwarded to
     * the search page unchanged.
     */
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.search_city).setOnClickListener(this);
        cityName = getIntent().getStringExtra("cityName");
        List<City> cities = new ArrayList<>();
        for (String name : SearchServiceCityManager.getInstance(this).getAllCity()) {
            cities.add(new City(name));
        }
        CityAdapter cityAdapter = new CityAdapter();
        // "定" is the header's index label and "当前城市" its title; the header holds one City for
        // cityName, or none when cityName is null.
        CitySelectHeaderAdapter<City> header = new CitySelectHeaderAdapter<>(cityAdapter, "定", "当前城市",
                cityName == null ? Collections.<City>emptyList() : Collections.singletonList(new City(cityName)));
        RecyclerView recyclerView = findViewById(R.id.city_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows builds the list and delegates to the two adapters only to create and bind their row
        // views.
        recyclerView.setAdapter(new Rows(header, cityAdapter, cities));
        // Paired with the unregister in onDestroy, so the subscription lasts exactly as long as
        // this Activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        } else if (v.getId() == R.id.search_city) {
            ARouter.getInstance().build("/community/CommuntiySearchCityActivity").withString("locationCity", cityName).navigation();
        }
    }

    /**
     * 在本页或搜索页选中城市后关闭本页。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCityChosen(CityEntity city) {
        finish();
    }

    static void choose(String name) {
        // The coordinates come from the stored session position, so the event carries the chosen
        // name together with the user's current longitude and latitude.
        EventBus.getDefault().post(new CityEntity(name, Data.getLongitude(), Data.getLatitude()));
    }

    /**
     * The city name is both the displayed text and the index key.
     */
    static class City implements IndexableEntity {
        final String name;

        City(String name) {
            this.name = name;
        }

        @Override
        public String getFieldIndexBy() {
            return name;
        }
    }

    static class CityAdapter extends IndexableAdapter<City> {
        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            // Reuses the house row layout; binding casts itemView to TextView, so this layout's
            // root must be a TextView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_building_item, parent, false)) {
            };
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, final City entity, int originalPosition) {
            ((TextView) holder.itemView).setText(entity.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(entity.name);
                }
            });
        }
    }

    /**
     * 行：头部标题、头部城市、“全部城市”标题，然后是全部城市。
     */
    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type for title rows; it must differ from the header's item type and from 0, which
         * city rows use.
         */
        private static final int TITLE = 1;
        private final CitySelectHeaderAdapter<City> header;
        private final CityAdapter cityAdapter;
        /**
         * Flattened rows: Strings are titles and City objects are cities, so a row's kind is found
         * with instanceof.
         */
        private final List<Object> rows = new ArrayList<>();

        Rows(CitySelectHeaderAdapter<City> header, CityAdapter cityAdapter, List<City> cities) {
            this.header = header;
            this.cityAdapter = cityAdapter;
            // The order drives the index math below: with one current city the rows are [header
            // title, current city, "全部城市", cities...], so the first listed city sits at position
            // 3.
            rows.add(header.getIndexTitle());
            rows.addAll(header.getData());
            rows.add("全部城市");
            rows.addAll(cities);
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                return TITLE;
            }
            // Non-title rows at positions up to the header's data size are header cities; with one
            // current city, position 1 is a header row and positions from 3 on are city rows.
            return position <= header.getData().size() ? header.getItemViewType() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TITLE) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_city_title_item, parent, false)) {
                };
            }
            return viewType == header.getItemViewType() ? header.onCreateContentViewHolder(parent) : cityAdapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
            } else if (holder.getItemViewType() == header.getItemViewType()) {
                // Header positions are shifted by the single title row, so position 1 becomes
                // header index 0.
                header.onBindContentViewHolder(holder, (City) row, position - 1);
            } else {
                // City positions are shifted by the header title, the header cities and the "全部城市"
                // title; with one current city, position 3 becomes index 0.
                cityAdapter.onBindContentViewHolder(holder, (City) row, position - header.getData().size() - 2);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
