/*
 * Lists the communities of one city, given by the "id" and "name" extras, and opens the room
 * chooser for the one the user taps. The presenter loads by cityId and hands the list to
 * setVillageList, which builds a new adapter each time. A retry after an error loads again with
 * the same id.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Village;
import com.fenrora.lifetime.mine.contract.MineBuildingChooseVillageContract;
import com.fenrora.lifetime.mine.presenter.MineBuildingChooseVillagePresenter;

import java.util.List;

/**
 * 选择一个城市（name、id）中的小区，点选后选房间。
 */
@Route(path = "/mine/building/chooseVillage")
public class MineBuildingChooseVillageActivity extends MVPBaseActivity<MineBuildingChooseVillageContract.View, MineBuildingChooseVillagePresenter>
        implements MineBuildingChooseVillageContract.View {

    /**
     * Set once from the extra and reused for the error retry.
     */
    private String cityId;
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_building_choose);
        cityId = getIntent().getStringExtra("id");
        setTitleName(getIntent().getStringExtra("name"));
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_building_choose_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getVillageListById(cityId);
    }

    @Override
    public void setVillageList(List<Village> villages) {
        // Each row shows getBiotopeName, using the same row layout as the room chooser.
        CommonRecyclerAdp<Village> adapter = new CommonRecyclerAdp<Village>(this, villages, R.layout.building_recycler_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, Village item, int position) {
                helper.setText(R.id.item_text, item.getBiotopeName());
            }
        };
        // The whole row, rootView, is the tap target.
        adapter.setOnInViewClickListener(R.id.rootView, new BaseQuickAdp.onInternalClickListenerImpl<Village>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, Village values) {
                // The community name and id go to chooseRoom as "name" and "id". That screen uses
                // them as its title and as the id for its room queries.
                ARouter.getInstance().build("/mine/building/chooseRoom")
                        .withString("name", values.getBiotopeName())
                        .withString("id", values.getId())
                        .navigation();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getVillageListById(cityId);
    }
}
