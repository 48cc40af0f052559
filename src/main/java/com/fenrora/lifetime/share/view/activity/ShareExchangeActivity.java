/*
 * Shows a swipeable stack of video cards from dataList and keeps the playback of the visible card
 * in step with swipes and with the activity's pause and resume. The listener set in initView
 * records the shown index in position, which updata, onPausePlayer and onResumePlayer also read
 * and reset. Pages arrive through the presenter into notifyData, and nonMoreData sets canLoadMore.
 * That flag decides whether the stack preloads more cards near its end or restarts through updata
 * once the last card is gone. updata also runs on a load error and on each refreshVideoEvent
 * posted while the activity is registered.
 */
package com.fenrora.lifetime.share.view.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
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

/**
 * Des:视屏交换
 */
@Route(path = "/share/ShareExchangeActivity")
public class ShareExchangeActivity extends MVPBaseActivity<TreasureExchangeContract.ITreasureExchangeView, TreasureExchangePresenter>
        implements TreasureExchangeContract.ITreasureExchangeView {

    /**
     * Card stack view; updata resets its showing index to 0 whenever the list is rebuilt.
     */
    private CardSlidePanel mImageSlidePanel;
    private CardSlidePanel.CardSwitchListener cardSwitchListener;
    /**
     * Accumulates every loaded page in order, and the adapter is given this same list, so card
     * indexes and click positions index into it directly.
     */
    private List<ChangeTreasureBean> dataList = new ArrayList<>();
    /**
     * -1 means no card has been shown yet; onShow, updata and onResume later move it to a real
     * index.
     */
    private int position = -1;
    private ShareCardAdapter adapter;
    /**
     * Written only by nonMoreData; it stays false until the presenter reports that more pages
     * exist.
     */
    private boolean canLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's whole life and unregistered in onDestroy, so
        // refreshVideoEvent only reaches the activity in between.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_treasureexchange);
        initView();
        initData();
    }

    /**
     * Must run after initView, because updata uses adapter and mImageSlidePanel and would fail
     * while they are null.
     */
    private void initData() {
        updata();
    }

    private void initView() {
        initStateLayout(R.id.loading_status);

        mImageSlidePanel = (CardSlidePanel) findViewById(R.id.image_slide_panel);
        findViewById(R.id.paper_plane).setOnClickListener(this);

        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onShow(int index) {
                position = index;
                if (adapter != null && adapter.getView(index) != null) {
                    adapter.getView(index).start();
                }
                // Preloads when the shown card is within three of the end: with 10 cards loaded,
                // showing index 7 gives 10 - 3 = 7 <= 7 and requests the next page.
                if (canLoadMore && dataList.size() - 3 <= index) {
                    mPresenter.getTreasureList(true);
                }
            }

            @Override
            public void onCardVanish(int index, int type) {
                if (adapter != null && adapter.getView(index) != null) {
                    adapter.getView(index).release();
                }

                // With no further pages, swiping away the last card restarts the feed: with 10
                // cards, index 9 vanishing makes 10 - 1 == 9 and calls updata.
                if (!canLoadMore && dataList.size() - 1 == index) {
                    updata();
                }
            }
        };

        mImageSlidePanel.setCardSwitchListener(cardSwitchListener);
        adapter = new ShareCardAdapter(getContext());
        mImageSlidePanel.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShareCardAdapter.OnItemClickListener() {
            @Override
            public void onPlayerClick(View v, int position) {
                ChangeTreasureBean data = null;
                // A position outside dataList throws, is caught here and leaves data null, so the
                // tap does nothing.
                try {
                    data = dataList.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    // Only the card's id is carried into the request bean that the details screen
                    // receives under "exchange_data".
                    TreasureDetailsBean.ExchangeRequestListBean requestData = new TreasureDetailsBean.ExchangeRequestListBean();
                    requestData.setTreasureId(data.getId());
                    ARouter.getInstance()
                            .build("/share/treasure/details")
                            .withSerializable("exchange_data", requestData)
                            .navigation();
                }
            }

            @Override
            public void onHeadImageClick(View v, int position) {
                ChangeTreasureBean data = null;
                try {
                    data = dataList.get(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data != null) {
                    ARouter.getInstance()
                            .build("/mine/center")
                            .withString("userId", data.getUserId())
                            .navigation();
                }
            }
        });
    }

    /**
     * Releases the current card's player while the adapter still holds it, then resets position
     * and the panel to the first card. It empties both the list and the adapter and requests the
     * list again with false, which takes a different request from the preload in onShow.
     */
    public void updata() {
        if (position >= 0 && adapter.getView(position) != null) {
            adapter.getView(position).release();
        }
        position = 0;
        mImageSlidePanel.setIsShowing(0);
        dataList.clear();
        adapter.clean();
        adapter.notifyDataSetChanged();
        mPresenter.getTreasureList(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshDataWhenError(int requestId) {
        // After the base class handles the error, the whole list is reloaded from the start.
        super.refreshDataWhenError(requestId);
        updata();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumePlayer();

        // This runs after onResumePlayer, so a first resume with position still -1 starts no
        // playback.
        if (position < 0) {
            position = 0;
        }
    }

    /**
     * A card that is playing or buffering is only paused, so onResumePlayer can restart it; any
     * other state releases the player.
     */
    public void onPausePlayer() {
        if (adapter != null && adapter.getView(position) != null) {
            if (adapter.getView(position).isPlaying() || adapter.getView(position).isBufferingPlaying()) {
                adapter.getView(position).pause();
            } else {
                adapter.getView(position).release();
            }
        }
    }

    /**
     * A paused card is restarted from its paused state, and any other card is started fresh.
     */
    public void onResumePlayer() {
        if (position >= 0 && adapter != null && adapter.getView(position) != null) {
            if (adapter.getView(position).isPaused()) {
                adapter.getView(position).restart();
            } else {
                adapter.getView(position).start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.paper_plane) {//纸飞机
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits a single Boolean that is true only when all three permissions
            // are granted, and only then is the recording screen opened.
            rxPermissions.request(Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                ARouter.getInstance()
                                        .build("/share/ShareVideoRecordActivity")
                                        .withBoolean("need_login", true)
                                        .navigation();
                            }
                        }
                    });
        }
    }

    @Override
    public void notifyData(List<ChangeTreasureBean> repairList, int page) {
        // Both branches append the page to dataList and rebind the adapter to it, so the result
        // does not depend on page.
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
    public void nonMoreData(boolean hasMore) {
        super.nonMoreData(hasMore);
        canLoadMore = hasMore;
    }

    /**
     * Delivered on the main thread because updata touches views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(refreshVideoEvent data) {
        updata();
    }

}
