/*
 * Shows the rooms of one community, given by the "id" and "name" extras, and lets the user pick
 * one to verify. Two lists share one presenter call, getRoomList(villageId, key, refresh,
 * isSearch). The paged list uses a null key with pull-to-refresh and load-more. Typing in the
 * search box sends a keyword search, whose results fill a separate overlay list. setRoomList and
 * nonMoreData get isSearch back, which tells them which list to fill and whether to touch the
 * load-more footer. The presenter shows or hides the overlay's empty state through
 * showEmptySearchView and showContentSearchView. Both lists use the same row adapter, and a tap on
 * a row opens the verify screen.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.base.BaseAdapterHelper;
import com.fenrora.lifetime.commonutils.base.BaseQuickAdp;
import com.fenrora.lifetime.commonutils.base.CommonRecyclerAdp;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Room;
import com.fenrora.lifetime.mine.contract.MineBuildingChooseRoomContract;
import com.fenrora.lifetime.mine.presenter.MineBuildingChooseRoomPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区（name、id）中的房间：分页浏览，或按房号搜索；点选后验证手机号。
 */
@Route(path = "/mine/building/chooseRoom")
public class MineBuildingChooseRoomActivity extends MVPBaseActivity<MineBuildingChooseRoomContract.View, MineBuildingChooseRoomPresenter>
        implements MineBuildingChooseRoomContract.View, OnLoadMoreListener {

    /**
     * The community id. It is sent with every room query and passed on to the verify screen as
     * biotopeId.
     */
    private String villageId;
    /**
     * Used as the screen title and as the start of the address passed to the verify screen.
     */
    private String villageName;
    private EditText mSearchET;
    private PtrClassicFrameLayout mPtrLayout;
    private RecyclerAdapterWithHF mAdapterWithHF;
    /**
     * Backs the paged list. Its adapter holds this same list, so it is changed in place.
     */
    private List<Room> mRooms = new ArrayList<>();
    /**
     * An overlay shown over the paged list while the search box has text.
     */
    private View mSearchLayout;
    private View mSearchEmpty;
    private RecyclerView mSearchRv;
    /**
     * Kept apart from mRooms, so clearing the search shows the paged list unchanged.
     */
    private List<Room> mSearchRooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_building_choose_room);
        villageId = getIntent().getStringExtra("id");
        villageName = getIntent().getStringExtra("name");
        setTitleName(villageName);
        initStateLayout(R.id.state_layout);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mine_room_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Wrapped so the paged list can have a load-more footer. The search list is not wrapped
        // because it does not page.
        mAdapterWithHF = new RecyclerAdapterWithHF(roomAdapter(mRooms));
        recyclerView.setAdapter(mAdapterWithHF);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrLayout.setLoadMoreEnable(true);
        mPtrLayout.setOnLoadMoreListener(this);
        mPtrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // true restarts paging, and false marks the request as browsing rather than
                // searching.
                mPresenter.getRoomList(villageId, null, true, false);
            }
        });

        mSearchLayout = findViewById(R.id.mine_room_search_layout);
        mSearchEmpty = findViewById(R.id.mine_room_search_empty);
        mSearchRv = (RecyclerView) findViewById(R.id.mine_room_search_rv);
        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setAdapter(roomAdapter(mSearchRooms));
        mSearchET = (EditText) findViewById(R.id.mine_room_search);
        mSearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                // Clearing the box only hides the overlay and does not reload the paged list. Text
                // of only spaces counts as empty.
                if (key.isEmpty()) {
                    mSearchLayout.setVisibility(View.GONE);
                } else {
                    // Every edit sends a new request with refresh true. For example, typing "1",
                    // then "10", then "101" sends three requests. Results arrive through
                    // setRoomList with isSearch true.
                    mPresenter.getRoomList(villageId, key, true, true);
                }
            }
        });
        mPresenter.getRoomList(villageId, null, true, false);
    }

    private CommonRecyclerAdp<Room> roomAdapter(List<Room> rooms) {
        CommonRecyclerAdp<Room> adapter = new CommonRecyclerAdp<Room>(this, rooms, R.layout.building_recycler_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, Room item, int position) {
                helper.setText(R.id.item_text, item.getFamilyHouseName());
            }
        };
        adapter.setOnInViewClickListener(R.id.rootView, new BaseQuickAdp.onInternalClickListenerImpl<Room>() {
            @Override
            public void OnClickListener(View parentV, View v, Integer position, Room values) {
                ARouter.getInstance().build("/mine/building/VerifyRoom")
                        .withString("address", villageName + values.getFamilyHouseName())
                        .withString("biotopeId", villageId)
                        .withString("id", values.getId())
                        .navigation();
            }
        });
        return adapter;
    }

    @Override
    public void loadMore() {
        // false continues paging from where the presenter left off.
        mPresenter.getRoomList(villageId, null, false, false);
    }

    @Override
    public void setRoomList(List<Room> rooms, boolean isSearch) {
        // The target list is cleared and refilled. For load-more, rooms must therefore hold every
        // page loaded so far, not only the new one.
        List<Room> shown = isSearch ? mSearchRooms : mRooms;
        shown.clear();
        shown.addAll(rooms);
        if (isSearch) {
            // The search list's adapter is not wrapped, so a plain notify is enough.
            mSearchRv.getAdapter().notifyDataSetChanged();
        } else {
            mAdapterWithHF.notifyDataSetChangedHF();
        }
    }

    @Override
    public void nonMoreData(boolean hasMore, boolean isSearch) {
        // 搜索结果只显示第一页
        if (!isSearch) {
            // Finishes only the paged list's footer. A search result never changes it.
            mPtrLayout.loadMoreComplete(hasMore);
        }
    }

    @Override
    public void showEmptySearchView() {
        // The empty view and the result list are switched as a pair, so exactly one of them is
        // visible.
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEmpty.setVisibility(View.VISIBLE);
        mSearchRv.setVisibility(View.GONE);
    }

    @Override
    public void showContentSearchView() {
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEmpty.setVisibility(View.GONE);
        mSearchRv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshCompleted() {
        mPtrLayout.refreshComplete();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // A retry after an error reloads the paged list from the first page. It does not repeat a
        // search.
        mPresenter.getRoomList(villageId, null, true, false);
    }
}
