/*
 * Loads a list of cities and opens the room chooser for the entry the user taps. The presenter
 * delivers the list to setCityList, which builds a new adapter each time. A retry after an error
 * loads the list again.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineCityAdapter;
import com.fenrora.lifetime.mine.bean.City;
import com.fenrora.lifetime.mine.contract.MineBuildingChooseCityContract;
import com.fenrora.lifetime.mine.presenter.MineBuildingChooseCityPresenter;

import java.util.List;

/**
 * 选择小区：各城市开通的小区，点选后选房间。
 */
@Route(path = "/mine/building/chooseCity")
public class MineBuildingChooseCityActivity extends MVPBaseActivity<MineBuildingChooseCityContract.View, MineBuildingChooseCityPresenter>
        implements MineBuildingChooseCityContract.View {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_building_choose);
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_building_choose_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getCityList();
    }

    @Override
    public void setCityList(final List<City> city) {
        MineCityAdapter adapter = new MineCityAdapter(city);
        adapter.setClickListener(new MineCityAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A negative position is ignored, so city.get is never called with it.
                if (position < 0) {
                    return;
                }
                // The name and id become the room screen's title and the community id it queries
                // with.
                ARouter.getInstance().build("/mine/building/chooseRoom")
                        .withString("name", city.get(position).getNamme())
                        .withString("id", city.get(position).getId())
                        .navigation();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry after an error reloads the whole city list.
        mPresenter.getCityList();
    }
}
