/*
 * Lists a user's treasure posts that have inline video players, pages through a presenter, and
 * plays one video at a time. The target user comes from the fragment arguments, and when it
 * matches the signed-in user the presenter is asked without a user id. The presenter tracks paging
 * itself from a next-or-restart flag and reports the page number back, which decides whether rows
 * are replaced or appended. The scroll listener and the pause and resume callbacks share the
 * position field to know which row's player is active.
 */
package com.fenrora.lifetime.share.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayerManager;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.view.refresh.OnLoadMoreListener;
import com.fenrora.lifetime.commonutils.view.refresh.PtrClassicFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.PtrDefaultHandler;
import com.fenrora.lifetime.commonutils.view.refresh.PtrFrameLayout;
import com.fenrora.lifetime.commonutils.view.refresh.RecyclerAdapterWithHF;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.adapter.TreasureAdapter;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;
import com.fenrora.lifetime.share.contract.MyTreasureContract;
import com.fenrora.lifetime.share.presenter.MyTreasurePresenter;

import java.util.ArrayList;
import java.util.List;

public class MyTreasureListFragment extends MVPBaseFragment<MyTreasureContract.IMyTreasureView, MyTreasurePresenter> implements MyTreasureContract.IMyTreasureView {
    RecyclerView recyclerView;
    PtrClassicFrameLayout ptrClassicFrameLayout;
    LinearLayoutManager manager;
    TreasureAdapter adapter;
    RecyclerAdapterWithHF withHF;
    /**
     * True when the argument user is the signed-in user. It decides whether getList sends a user
     * id.
     */
    boolean isMySelf;
    public String userId;
    private List<ChangeTreasureBean> dataList;

    /**
     * Adapter position of the row whose player was last started, or -1 after a release. The pause
     * and resume callbacks read it, and it begins at the int default of 0.
     */
    int position;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Read here because initView, which runs later in onViewCreated, compares it with the
            // signed-in user.
            userId = bundle.getString("userId");
        }
        return inflater.inflate(R.layout.fragment_my_treasure_list,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        scrollListener();
    }

    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstPosition = manager.findFirstVisibleItemPosition();
                int lastPosition = manager.findLastVisibleItemPosition();
                // If the adapter has no holder for either edge row, this scroll event does
                // nothing.
                if (adapter.getView(firstPosition)==null||adapter.getView(lastPosition)==null){

                }else {
                    TreasureAdapter.MyHolder firstItem = adapter.getView(firstPosition);
                    TreasureAdapter.MyHolder lastItem = adapter.getView(lastPosition);
                    // This acts only once scrolling settles. It first releases the player recorded
                    // as active, then picks one row to play.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if ((position >= 0) && (adapter.getView(position) != null)) {
                            TreasureAdapter.MyHolder positionItem = adapter.getView(position);
                            positionItem.videoPlayer.release();
                            position = -1;
                        }
                        // This branch handles exactly two visible rows. A row qualifies when its
                        // top is not above the list and its bottom, minus the bottom layout's
                        // height, lies within the list height. The first row is tried, then the
                        // last, and each one that fails is released. For example, a first row with
                        // top 0, bottom 900, bottom layout 100 and list height 1000 plays, since
                        // 800 is less than 1000.
                        if ((lastPosition - firstPosition) == 1) {
                            if ((firstItem.itemView.getTop() >= 0) && (firstItem.itemView.getBottom() - firstItem.bottomLayout.getHeight() < recyclerView.getHeight())) {
                                firstItem.videoPlayer.start();
                                position = firstPosition;
                            } else {
                                firstItem.videoPlayer.release();
                                position = -1;
                                if ((lastItem.itemView.getBottom() - lastItem.bottomLayout.getHeight() < recyclerView.getHeight()) && (lastItem.itemView.getTop() >= 0)) {
                                    lastItem.videoPlayer.start();
                                    position = lastPosition;
                                } else {
                                    lastItem.videoPlayer.release();
                                    position = -1;
                                }
                            }
                        } else {
                            // With one visible row, or three or more, the row after the first is
                            // played. For example, with rows 3 to 5 visible, row 4 plays. Nothing
                            // happens if that holder is missing or already playing.
                            if ((adapter.getView(firstPosition + 1) == null) || ((adapter.getView(firstPosition + 1) != null) && (adapter.getView(firstPosition + 1).videoPlayer.isPlaying()))) {
                                return;
                            } else {
                                adapter.getView(firstPosition + 1).videoPlayer.start();
                                position = firstPosition + 1;
                            }
                        }
                    }
                }
            }
        });
    }

    private void initView(View view) {
        initStateLayout(view,R.id.loading_status);
        dataList = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ptrClassicFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        adapter = new TreasureAdapter(getContext());
        withHF = new RecyclerAdapterWithHF<RecyclerView.ViewHolder>(adapter);
        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // TextUtils.equals treats two nulls as equal, so if both ids are null the list counts as
        // the user's own.
        if (TextUtils.equals(userId,Data.getUserId())){
            isMySelf = true;
        }else {
            isMySelf = false;
        }

        withHF.setLayoutManager(manager);
        recyclerView.setAdapter(withHF);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts paging with toNext false, and load-more below asks for
                // the next page.
                getList(false);
            }
        });
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getList(true);
            }
        });
        ptrClassicFrameLayout.setLoadMoreEnable(true);

        // The first load is issued after every handler is in place.
        getList(false);
    }

    private void getList(boolean toNext) {
        if (isMySelf){
            mPresenter.getTreasureList(toNext,null);
        }else {
            mPresenter.getTreasureList(toNext,userId);
        }
    }

    @Override
    public void refreshCompleted() {
        super.refreshCompleted();
        ptrClassicFrameLayout.refreshComplete();
    }

    @Override
    public void notifyData(List<ChangeTreasureBean> list, int page) {
        // Page 1 means a restart, so earlier rows are dropped before the new ones are added. Any
        // later page is appended.
        if (page == 1){
            dataList.clear();
        }
        dataList.addAll(list);
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retries by restarting from the first page, not by repeating the failed page.
        getList(false);
    }

    @Override
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        ptrClassicFrameLayout.loadMoreComplete(hasMore);
    }

    @Override
    public void onDestroy() {
        // Releases the player held by the manager before the fragment is torn down.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPausePlayer();
    }
    public void onPausePlayer() {
        // Pauses the recorded row only when its holder exists and it is playing or buffering.
        // onResumePlayer restarts it only if it is in the paused state.
        if ((position >= 0) && (adapter.getView(position) != null)&& (adapter.getView(position).videoPlayer.isPlaying()||adapter.getView(position).videoPlayer.isBufferingPlaying())) {
            adapter.getView(position).videoPlayer.pause();
        }
    }

    public void onResumePlayer() {
        if ((position >= 0)&& (adapter != null) && (adapter.getView(position) != null)&&(adapter.getView(position).videoPlayer.isPaused())) {
            //继续播放
            adapter.getView(position).videoPlayer.restart();
        }
    }
}
