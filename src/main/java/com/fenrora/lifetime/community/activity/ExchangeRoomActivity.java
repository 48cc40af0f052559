/*
 * Lets the user pick one of their houses. The presenter loads the list for Data.getUserId(),
 * getRoomListSuccess copies the result into rooms, and the adapter draws each row, marking the row
 * whose id equals the incoming "id" extra. A tap ends the screen with RESULT_OK and the tapped
 * bean as "result". A failed load is retried through refreshDataWhenError.
 */
package com.fenrora.lifetime.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.MineRoomListBean;
import com.fenrora.lifetime.community.contract.MineRoomListContract;
import com.fenrora.lifetime.community.presenter.MineRoomListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's houses; the one whose id came in extra "id" is marked. Tapping a house returns
 * it as extra "result".
 */
public class ExchangeRoomActivity extends MVPBaseActivity<MineRoomListContract.View, MineRoomListPresenter> implements MineRoomListContract.View {

    /**
     * Backing list given to the adapter at construction; it is refilled in place, so the adapter
     * keeps reading the same list.
     */
    private final List<MineRoomListBean.DataBean> rooms = new ArrayList<>();
    private CommonRecyclerAdp<MineRoomListBean.DataBean> adapter;
    private String currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_room);
        initStateLayout(R.id.state_layout);
        currentId = getIntent().getStringExtra("id");
        RecyclerView recyclerView = findViewById(R.id.room_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonRecyclerAdp<MineRoomListBean.DataBean>(this, rooms, R.layout.exchange_room_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MineRoomListBean.DataBean item, int position) {
                helper.setText(R.id.room_address, item.getDetailedAddress());
                // TextUtils.equals accepts null on either side, so a missing "id" extra marks no
                // row unless a room's id is also null.
                helper.setVisible(R.id.room_current, TextUtils.equals(currentId, item.getId()));
                helper.setOnItemClickListener(new BaseAdapterHelper.OnItemCliceListener() {
                    @Override
                    public void itemClick(View itemView) {
                        // The whole bean goes back in the Intent, so the caller reads the chosen
                        // house from "result", not just its id.
                        setResult(RESULT_OK, new Intent().putExtra("result", item));
                        finish();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // Loading stays on screen until getRoomListSuccess switches to the empty or the content
        // state.
        showLoadingState();
        mPresenter.getRoomList(Data.getUserId());
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getRoomList(Data.getUserId());
    }

    @Override
    public void getRoomListSuccess(List<MineRoomListBean.DataBean> roomList) {
        // Cleared first so a retry after an error does not add duplicates; a null result is
        // treated like an empty list and shows the empty state.
        rooms.clear();
        if (roomList != null) {
            rooms.addAll(roomList);
        }
        adapter.notifyDataSetChanged();
        if (rooms.isEmpty()) {
            showEmptyState();
        } else {
            showContentState();
        }
    }
}
