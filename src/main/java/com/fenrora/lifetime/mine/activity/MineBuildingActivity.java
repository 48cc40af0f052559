/*
 * Lists the signed-in user's houses and lets the user set one as default, edit one, or add one.
 * The presenter loads the list and calls setBuildingList, which builds a new adapter every time.
 * The item buttons either call the presenter or open the add page with the house passed as an
 * extra. The screen registers on EventBus in onCreate and unregisters in onDestroy. It reloads
 * when a RoomEvent reports an add, so changes made on the add page show up here.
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
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineBuildingContract;
import com.fenrora.lifetime.mine.presenter.MineBuildingPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的房屋：已绑定的房屋，可设为默认、修改，或添加新房屋。
 */
@Route(path = "/mine/building")
public class MineBuildingActivity extends MVPBaseActivity<MineBuildingContract.View, MineBuildingPresenter>
        implements MineBuildingContract.View {

    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_building);
        // Registered before the first load so that no RoomEvent posted while this screen is alive
        // is missed. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The toolbar's right view is the add button. Its clicks reach onClick with the id
        // toolbar_right.
        setTbRightView(new Toolbar(false, "添加", 0));
        initStateLayout(R.id.state_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mine_building_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPresenter.getBuildingList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.toolbar_right) {
            ARouter.getInstance().build("/mine/building/add").navigation();
        }
    }

    @Override
    public void setBuildingList(List<BuildingBean> buildings) {
        // Each result gets a new adapter that replaces the old one, so no list is kept between
        // loads.
        CommonRecyclerAdp<BuildingBean> adapter = new CommonRecyclerAdp<BuildingBean>(this, buildings, R.layout.mine_building_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, BuildingBean item, int position) {
                helper.setText(R.id.mine_building_item_name, item.getFullName());
                // "Y" in isDefault marks the default house. Any other value, null included, shows
                // the set-default prompt. The same test sets the selected state.
                helper.setText(R.id.mine_building_item_default, "Y".equals(item.getIsDefault()) ? "默认房屋" : "设为默认");
                helper.setSelect(R.id.mine_building_item_default, "Y".equals(item.getIsDefault()));
            }
        };
        adapter.setOnInViewClickListener(R.id.mine_building_item_default, new BaseQuickAdp.onInternalClickListenerImpl<BuildingBean>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, BuildingBean values) {
                // A tap on the house that is already default still calls the presenter.
                mPresenter.setDefaultBuild(values);
            }
        });
        adapter.setOnInViewClickListener(R.id.mine_building_item_edit, new BaseQuickAdp.onInternalClickListenerImpl<BuildingBean>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, BuildingBean values) {
                // Passing the house opens the add page in edit mode.
                ARouter.getInstance().build("/mine/building/add").withSerializable("building", values).navigation();
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RoomEvent event) {
        // 添加或修改了房屋
        if (event.isAdd()) {
            // Only events with isAdd cause a reload. Other RoomEvents are ignored here.
            mPresenter.getBuildingList();
        }
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getBuildingList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must be paired with the register in onCreate, or the bus keeps a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
