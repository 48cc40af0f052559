/*
 * Shows a swipeable stack of treasure cards loaded from the presenter, and routes taps to the
 * detail, profile and video-recording screens. onCreateView builds the panel and adapter, then
 * updata clears everything and asks for a fresh list; notifyData appends each result to dataList,
 * which the adapter shares. The card listener keeps the shown index in position, starts or
 * releases that card's player, and either requests more cards or reloads from the start, depending
 * on canLoadMore from nonMoreData. A refreshVideoEvent on the EventBus also triggers updata, so
 * the registration in onCreate is matched by unregister in onDestroy.
 */
package com.fenrora.lifetime.share.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.view.cardslide.CardSlidePanel;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.adapter.ShareCardAdapter;
import com.fenrora.lifetime.share.bean.ChangeTreasureBean;
import com.fenrora.lifetime.share.bean.refreshVideoEvent;
import com.fenrora.lifetime.share.contract.TreasureExchangeContract;
import com.fenrora.lifetime.share.presenter.TreasureExchangePresenter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TreasureExchangeFragment extends MVPBaseFragment<TreasureExchangeContract.ITreasureExchangeView, TreasureExchangePresenter>
        implements TreasureExchangeContract.ITreasureExchangeView {
    private CardSlidePanel mImageSlidePanel;//滑动卡片布局
    /**
     * Set by nonMoreData. While true, showing a card near the end fetches more; while false,
     * dismissing the last card reloads from the start.
     */
    private boolean canLoadMore;

    private ShareCardAdapter adapter;

    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    /**
     * Index of the card currently shown, or -1 before any card; used to reach that card's player
     * view when pausing, resuming and reloading.
     */
    private int position = -1;

    private MainFragment shareFragment;

    private View mView;

    /**
     * Handed to the adapter by setDataList, so both refer to the same list; updata clears it and
     * notifyData appends to it.
     */
    private List<ChangeTreasureBean> dataList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime rather than the view's, so refresh events
        // still arrive while the fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_treasureexchange, container, false);
        initStateLayout(mView, R.id.loading_status);
        dataList = new ArrayList<>();
        // The cast throws a ClassCastException if the parent fragment is not a MainFragment.
        shareFragment = (MainFragment) getParentFragment();
        initView();
        // initView must run first, because updata uses mImageSlidePanel and adapter.
        updata();
        return mView;
    }

    @Override
    public void refreshDataWhenError(int operation) {
        super.refreshDataWhenError(operation);
        // A retry after an error reloads from a cleared list rather than repeating only the failed
        // request.
        updata();
    }

    private void initView() {
        mImageSlidePanel = mView.findViewById(R.id.image_slide_panel);
        mView.findViewById(R.id.paper_plane).setOnClickListener(this);
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                position = index;
                if (adapter != null && adapter.getView(index) != null)
                    adapter.getView(index).start();

                if (canLoadMore) {
                    // Prefetch threshold: with 10 cards loaded, showing index 7 or later (10 - 3 =
                    // 7) calls getTreasureList(true).
                    if ((dataList.size() - 3) <= index) {
                        mPresenter.getTreasureList(true);
                    }
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                if (adapter != null && adapter.getView(index) != null)
                    adapter.getView(index).release();

                // With no more data, dismissing the last card (index 4 of 5, since 5 - 1 = 4)
                // starts over through updata.
                if (!canLoadMore) {
                    if ((dataList.size() - 1) == index) {
                        updata();
                    }
                }
            }
        };
        mImageSlidePanel.setCardSwitchListener(cardSwitchListener);
        adapter = new ShareCardAdapter(getContext());
        mImageSlidePanel.setAdapter(adapter);
        adapter.setOnItemClickListener(new ShareCardAdapter.OnItemClickListener() {
            @Override
            public void onPlayerClick(View view, int position) {
                // The adapter's position may fall outside dataList; the exception is caught and
                // the tap is ignored.
                ChangeTreasureBean changeTreasureBean = null;
                try {
                    changeTreasureBean = dataList.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (changeTreasureBean != null) {
                    TreasureDetailsBean.ExchangeRequestListBean exchangeRequestListBean = new TreasureDetailsBean.ExchangeRequestListBean();
                    exchangeRequestListBean.setTreasureId(changeTreasureBean.getId());
                    ARouter.getInstance().build("/share/treasure/details").withSerializable("exchange_data", exchangeRequestListBean).navigation();
                }
            }

            @Override
            public void onHeadImageClick(View view, int position) {
                ChangeTreasureBean changeTreasureBean = null;
                try {
                    changeTreasureBean = dataList.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (changeTreasureBean != null) {
                    ARouter.getInstance().build("/mine/center").withString("userId", changeTreasureBean.getUserId()).navigation();
                }

            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        onPausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (position < 0)
            position = 0;

    }

    /**
     * Pauses the current card's player if it is playing or buffering, otherwise releases it; does
     * nothing if the adapter has no view at position.
     */
    public void onPausePlayer() {
        if (adapter != null && adapter.getView(position) != null)
            if (adapter.getView(position).isPlaying() || adapter.getView(position).isBufferingPlaying()) {
                adapter.getView(position).pause();
            } else {
                adapter.getView(position).release();
            }
    }

    /**
     * Restarts a paused player, otherwise starts it; does nothing before any card is shown
     * (position -1) or when the adapter has no view there.
     */
    public void onResumePlayer() {
        if (position >= 0)
            if (adapter != null && adapter.getView(position) != null)
                if (adapter.getView(position).isPaused()) {
                    adapter.getView(position).restart();
                } else {
                    adapter.getView(position).start();
                }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.paper_plane) {
            // Recording opens only when all three permissions are granted, since the request emits
            // one combined Boolean for the set.
            RxPermissions rxPermissions = new RxPermissions(getActivity());
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean granted) throws Exception {
                    if (granted) {
                        ARouter.getInstance().build("/share/ShareVideoRecordActivity").withBoolean("need_login", true).navigation();
                    }
                }
            });
        }

    }

    /**
     * The shown card's player is released before position is reset, because its index is lost
     * afterwards. Then list and adapter are both emptied and a non-append request (false) is sent,
     * unlike the true request in onShow.
     */
    public void updata() {
        if (position >= 0) {
            if (adapter.getView(position) != null) {
                adapter.getView(position).release();
            }
        }
        position = 0;
        mImageSlidePanel.setIsShowing(0);
        dataList.clear();
        adapter.clean();
        adapter.notifyDataSetChanged();

        mPresenter.getTreasureList(false);
    }


    @Override
    public void notifyData(List<ChangeTreasureBean> repairList, int page) {
        if (page == 1) {
            dataList.addAll(repairList);
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
        } else {
            dataList.addAll(repairList);
            adapter.setDataList(dataList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void nonMoreData(boolean canLoadMore) {
        super.nonMoreData(canLoadMore);
        this.canLoadMore = canLoadMore;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventBus(refreshVideoEvent mBusRefresh) {
        updata();
    }


}
