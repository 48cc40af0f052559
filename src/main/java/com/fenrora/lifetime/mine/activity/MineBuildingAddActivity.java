/*
 * Collects a verified room and submits it, either to bind a new house or to replace the house
 * passed in as "building". The room is chosen on other screens opened from the room field. The
 * chosen room comes back as a RoomEvent, which sets mFamilyHouseId and mMobile. The submit button
 * hands those, together with mBuilding, to the presenter. On destroy the screen unregisters from
 * EventBus.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.BuildingBean;
import com.fenrora.lifetime.commonutils.bean.RoomEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineBuildingAddContract;
import com.fenrora.lifetime.mine.presenter.MineBuildingAddPresenter;

import com.fenrora.lifetime.commonutils.base.BindHouseInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加房屋（或修改已绑定的房屋，extra "building"）：选城市、小区、房间并验证手机号后提交绑定。
 */
@Route(path = "/mine/building/add")
public class MineBuildingAddActivity extends MVPBaseActivity<MineBuildingAddContract.View, MineBuildingAddPresenter>
        implements MineBuildingAddContract.View {

    /**
     * Null when adding a house. When editing, it holds the house and also supplies the room
     * label's starting text.
     */
    private BuildingBean mBuilding;
    private TextView mRoomTV;
    /**
     * Set only by a RoomEvent with a non-empty family house id. It stays null until then and is
     * passed to the presenter as it is.
     */
    private String mFamilyHouseId;
    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_building_add);
        EventBus.getDefault().register(this);
        mBuilding = (BuildingBean) getIntent().getSerializableExtra("building");
        mRoomTV = (TextView) findViewById(R.id.mine_building_add_room);
        mRoomTV.setOnClickListener(this);
        findViewById(R.id.mine_building_add_commit).setOnClickListener(this);
        if (mBuilding != null) {
            setTitleName("修改房屋");
            mRoomTV.setText(mBuilding.getFullName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_building_add_room) {
            ARouter.getInstance().build("/mine/building/chooseCity").navigation();
        } else if (v.getId() == R.id.mine_building_add_commit) {
            // Nothing is checked here. The presenter receives whatever values are set, nulls
            // included.
            mPresenter.addRoom(mBuilding, mFamilyHouseId, mMobile);
        }
    }

    /**
     * 验证通过的房间（验证页发出）。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RoomEvent event) {
        // Events with an empty or null house id leave the current choice unchanged.
        if (!TextUtils.isEmpty(event.getFamilyHouseId())) {
            mFamilyHouseId = event.getFamilyHouseId();
            mMobile = event.getMobile();
            mRoomTV.setText(event.getFamilyHouseName());
        }
    }

    /**
     * Leaving this page answers a navigation the bind-house interceptor holds: it goes on if a house is
     * bound now, else it is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Runs on every destroy, whether or not anything was submitted.
        BindHouseInterceptor.alreadyBindingOnContinue();
    }
}
