/*
 * Shows one treasure with its video, owner, status, exchange requests and comments, and drives
 * every action on it through the presenter. onCreate takes the treasure id from a serialized
 * request in the intent and loads the details; setTreasureDetails stores them in mDetails, which
 * decides whether the viewer is the owner and which controls appear. The owner can hide or show
 * the treasure and agree to a waiting request. Anyone else can leave a comment or offer one of
 * their own treasures through ChangeTreasurePop, then ChangeTreasureNextPop, then an exchange
 * request. Each successful action reloads the whole details, and the more links append further
 * pages into the adapters.
 */
package com.fenrora.lifetime.share.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.fenrora.lifetime.commonutils.bean.PageBean;
import com.fenrora.lifetime.commonutils.bean.TreasureDetailsBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.niceplayer.NiceVideoPlayer;
import com.fenrora.lifetime.commonutils.niceplayer.TxVideoPlayerController;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.adapter.ChangeTreasureAdapter;
import com.fenrora.lifetime.share.adapter.LeavingMsgAdapter;
import com.fenrora.lifetime.share.adapter.RequestAdapter;
import com.fenrora.lifetime.share.bean.MyTreaureBean;
import com.fenrora.lifetime.share.contract.TreasureDetailsContract;
import com.fenrora.lifetime.share.presenter.TreasureDetailsPresenter;
import com.fenrora.lifetime.share.view.widget.ChangeTreasureNextPop;
import com.fenrora.lifetime.share.view.widget.ChangeTreasurePop;
import com.fenrora.lifetime.share.view.widget.HideTreasurePop;
import com.fenrora.lifetime.share.view.widget.LeavingMsgPop;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 宝物详情：交换请求、留言（可查看更多）；自己的宝物可隐藏/取消隐藏、同意交换；别人的宝物可留言、拿自己的宝物去交换
 */
@Route(path = "/share/treasure/details")
public class TreasureDetailsActivity extends MVPBaseActivity<TreasureDetailsContract.ITreasureDetailsView, TreasureDetailsPresenter>
        implements TreasureDetailsContract.ITreasureDetailsView, View.OnClickListener, ChangeTreasureAdapter.ItemClickListener,
        ChangeTreasureNextPop.ChangeTreasureClickListener, HideTreasurePop.HideTreasurePopClickListener,
        RequestAdapter.ItemClickListener, LeavingMsgPop.LeavingMsgListener {

    /**
     * Page sizes of the first page that the details carry (the presenter's "more" pages).
     */
    private static final int REQUEST_PAGE_SIZE = 6;
    /**
     * A first page that comes back full is taken to mean that more may exist. For example, 10
     * comments show the more link and 9 hide it.
     */
    private static final int COMMENT_PAGE_SIZE = 10;

    /**
     * Null when the intent carries no exchange_data; it is still sent in every presenter call.
     */
    private String mTreasureId;
    private TreasureDetailsBean mDetails;
    private NiceVideoPlayer mVideoPlayer;
    private ImageView mUserHeader;
    private TextView mUserName;
    private TextView mDescription;
    private TextView mStatus;
    private TextView mMoreRequest;
    private TextView mMoreComment;
    private TextView mExchange;
    private RequestAdapter mRequestAdapter;
    private LeavingMsgAdapter mLeavingMsgAdapter;
    /**
     * Kept so that a pick or the register action can dismiss the same list pop that was shown.
     */
    private ChangeTreasurePop mChangeTreasurePop;
    /**
     * My treasure chosen to offer, and the exchange request id that an agreement answers.
     */
    private MyTreaureBean mChosen;
    /**
     * Set either from the server's answer or from a tapped request; every agreeExchangeTreasure
     * call reads it from here.
     */
    private String mExchangeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_details);
        // The extra must be a serialized ExchangeRequestListBean. A missing extra gives a null id,
        // while an object of another type would fail the cast.
        TreasureDetailsBean.ExchangeRequestListBean data = (TreasureDetailsBean.ExchangeRequestListBean) getIntent().getSerializableExtra("exchange_data");
        mTreasureId = data == null ? null : data.getTreasureId();
        initStateLayout(R.id.loading_status);
        mVideoPlayer = (NiceVideoPlayer) findViewById(R.id.video_player);
        mUserHeader = (ImageView) findViewById(R.id.user_header);
        mUserName = (TextView) findViewById(R.id.user_name);
        mDescription = (TextView) findViewById(R.id.treasure_description);
        mStatus = (TextView) findViewById(R.id.treasure_status);
        mMoreRequest = (TextView) findViewById(R.id.more_request);
        mMoreComment = (TextView) findViewById(R.id.more_comment);
        mExchange = (TextView) findViewById(R.id.treasure_exchange);
        mMoreRequest.setOnClickListener(this);
        mMoreComment.setOnClickListener(this);
        mExchange.setOnClickListener(this);
        findViewById(R.id.treasure_leaving_msg).setOnClickListener(this);

        RecyclerView requestRv = (RecyclerView) findViewById(R.id.request_rv);
        // Requests scroll sideways and comments stack vertically.
        requestRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRequestAdapter = new RequestAdapter(this);
        mRequestAdapter.setItemClickListener(this);
        requestRv.setAdapter(mRequestAdapter);
        RecyclerView commentRv = (RecyclerView) findViewById(R.id.comment_rv);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        mLeavingMsgAdapter = new LeavingMsgAdapter(this);
        commentRv.setAdapter(mLeavingMsgAdapter);

        showLoadingState();
        mPresenter.getTreasureDetails(Data.getUserId(), mTreasureId, false);
    }

    private boolean isMine() {
        // False until details arrive, so owner-only actions stay off before the first load.
        return mDetails != null && TextUtils.equals(mDetails.getUserId(), Data.getUserId());
    }

    @Override
    public void setTreasureDetails(TreasureDetailsBean bean) {
        mDetails = bean;
        // Only a non-empty video name sets up the player, and the head image becomes the
        // controller's cover picture.
        if (!TextUtils.isEmpty(bean.getVideoName())) {
            mVideoPlayer.setUp(bean.getVideoName(), null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            controller.setImage(bean.getHeadImg());
            mVideoPlayer.setController(controller);
        }
        GlideUtil.getInstance().loadUrlHeadImage(mUserHeader, bean.getAvatar());
        mUserName.setText(bean.getUserName());
        mDescription.setText(bean.getDescription());
        // Exchanged wins over hidden, so a treasure that is both reads 已交换. Hidden counts only
        // when the value is exactly "Y".
        boolean exchanged = "HAS_EXCHANGED".equals(bean.getStatus());
        if (exchanged) {
            mStatus.setText("已交换");
        } else if ("Y".equals(bean.getHidden())) {
            mStatus.setText("已隐藏");
        } else {
            mStatus.setText("待交换");
        }
        // Each list is copied into a new ArrayList, and a null list becomes an empty one, so the
        // size checks below never see null.
        List<TreasureDetailsBean.ExchangeRequestListBean> requests = bean.getExchangeRequestList() == null
                ? new ArrayList<TreasureDetailsBean.ExchangeRequestListBean>() : new ArrayList<>(bean.getExchangeRequestList());
        List<TreasureDetailsBean.CommentListBean> comments = bean.getCommentList() == null
                ? new ArrayList<TreasureDetailsBean.CommentListBean>() : new ArrayList<>(bean.getCommentList());
        mRequestAdapter.setData(requests);
        mLeavingMsgAdapter.setData(comments);
        // Example: 6 requests show the more link and 5 hide it. After the first extra page,
        // hasNext decides instead.
        mMoreRequest.setVisibility(requests.size() >= REQUEST_PAGE_SIZE ? View.VISIBLE : View.GONE);
        mMoreComment.setVisibility(comments.size() >= COMMENT_PAGE_SIZE ? View.VISIBLE : View.GONE);
        // The exchange button is only for another user's treasure that is not yet exchanged. The
        // owner's hide entry is only for the owner's own treasure while it is not exchanged.
        mExchange.setVisibility(isMine() || exchanged ? View.GONE : View.VISIBLE);
        if (mTbRightView != null) {
            mTbRightView.setVisibility(isMine() && !exchanged ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Every branch below reads the details or their id, so taps before the first load are
        // ignored; super.onClick has already run for the view.
        if (mDetails == null) {
            return;
        }
        if (id == R.id.toolbar_right) {
            HideTreasurePop pop = new HideTreasurePop(this);
            // The pop gets the current hidden flag, and its answer comes back through
            // treasurePopOnClik with that same meaning.
            pop.setTreasureHide("Y".equals(mDetails.getHidden()));
            pop.setOnPopClickListener(this);
            pop.anchorView(v).show();
        } else if (id == R.id.more_request) {
            mPresenter.moreTreasureRequest(mTreasureId);
        } else if (id == R.id.more_comment) {
            mPresenter.moreTreasureComment(mTreasureId);
        } else if (id == R.id.treasure_exchange) {
            // Fetches the viewer's own treasures; the presenter answers through
            // showChangeTreasurePop.
            mPresenter.getMyTreasureList(Data.getUserId(), mTreasureId);
        } else if (id == R.id.treasure_leaving_msg) {
            LeavingMsgPop pop = new LeavingMsgPop(this);
            pop.setLeavingMsgListener(this);
            pop.show();
        }
    }

    @Override
    public void leavingMsg(String msg) {
        mPresenter.leavingMsg(mTreasureId, Data.getUserId(), msg);
    }

    @Override
    public void showMoreTreasureCommentSuccess(PageBean<TreasureDetailsBean.CommentListBean> bean) {
        mLeavingMsgAdapter.addData(bean.list);
        // From here on the server's hasNext, not the page size, controls the more link.
        mMoreComment.setVisibility(bean.hasNext() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMoreTreasureCommentFail() {
        ToastUtils.showErrorToast("加载更多留言失败");
    }

    @Override
    public void showMoreTreasureRequestSuccess(PageBean<TreasureDetailsBean.ExchangeRequestListBean> bean) {
        mRequestAdapter.addData(bean.list);
        mMoreRequest.setVisibility(bean.hasNext() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMoreTreasureRequestFail() {
        ToastUtils.showErrorToast("加载更多交换请求失败");
    }

    @Override
    public void showChangeTreasurePop(List<MyTreaureBean> bean) {
        mChangeTreasurePop = new ChangeTreasurePop(this, new ArrayList<>(bean));
        mChangeTreasurePop.setItemClickListener(this).show();
    }

    @Override
    public void clickImageView(View view, MyTreaureBean data, int position) {
        mChangeTreasurePop.dismiss();
        // A pick from the viewer's list starts a plain request: the next pop opens with the chosen
        // treasure and agree set to false.
        mChosen = data;
        showNextPop(false);
    }

    @Override
    public void registerTreasure() {
        mChangeTreasurePop.dismiss();
        // Closes the list and opens the video recording page with need_login set to true.
        ARouter.getInstance().build("/share/ShareVideoRecordActivity").withBoolean("need_login", true).navigation();
    }

    /**
     * The server answers a request with the id of the other side's request for my offered
     * treasure, when there is one, so that both agree at once.
     */
    @Override
    public void showChangeTreasureNextPop(String moreChange, boolean isGive) {
        // Kept for makeChangeTreasure, which sends this id when the next pop comes back with
        // agreement.
        mExchangeId = moreChange;
        showNextPop(isGive);
    }

    private void showNextPop(boolean agree) {
        // Always built from mChosen, so clickImageView must have set it before either caller runs.
        ChangeTreasureNextPop next = new ChangeTreasureNextPop(this);
        next.setData(mChosen);
        next.setAgreeExchange(agree);
        next.setChangeTreasureClickListener(this);
        next.show();
    }

    @Override
    public void makeChangeTreasure(MyTreaureBean data, boolean isAgreeExchange) {
        // Agreement sends the stored mExchangeId. A plain request sends the offered treasure's id
        // together with this treasure's id.
        if (isAgreeExchange) {
            mPresenter.agreeExchangeTreasure(mExchangeId, Data.getUserId());
        } else {
            mPresenter.exchangeTreasureRequest(data.getId(), mTreasureId);
        }
    }

    /**
     * The owner agrees to a waiting request by tapping the offered treasure.
     */
    @Override
    public void onItemClick(View view, final TreasureDetailsBean.ExchangeRequestListBean request, int position) {
        // Acts only for the owner, only for a request in WAIT, and only while the treasure itself
        // is not exchanged; any other tap does nothing.
        if (!isMine() || !"WAIT".equals(request.getRequestStatus()) || "HAS_EXCHANGED".equals(mDetails.getStatus())) {
            return;
        }
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .content("同意用" + request.getUserName() + "的宝物交换吗？")
                .btnText("取消", "同意交换");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Stored before the call so the field matches the request that was just agreed to.
                mExchangeId = request.getId();
                mPresenter.agreeExchangeTreasure(mExchangeId, Data.getUserId());
            }
        });
        dialog.show();
    }

    @Override
    public void treasurePopOnClik(boolean isTreasureHide) {
        // True means the treasure is hidden now, so the action shows it; false hides it.
        if (isTreasureHide) {
            mPresenter.showTreasure(Data.getUserId(), mTreasureId);
        } else {
            mPresenter.hideTreasure(Data.getUserId(), mTreasureId);
        }
    }

    @Override
    public void showTreasureSuccess() {
        ToastUtils.showSuccessToast("宝物已公开");
        // Success reloads the whole details so the status label and the buttons follow the new
        // state; the other success callbacks do the same.
        onRefresh();
    }

    @Override
    public void showTreasureFail() {
        ToastUtils.showErrorToast("公开宝物失败");
    }

    @Override
    public void hideTreasureSuccess() {
        ToastUtils.showSuccessToast("宝物已隐藏");
        onRefresh();
    }

    @Override
    public void hideTreasureFail() {
        ToastUtils.showErrorToast("隐藏宝物失败");
    }

    @Override
    public void exchangeTreasureRequestSuccess() {
        ToastUtils.showSuccessToast("交换请求已发出，等待对方同意");
        onRefresh();
    }

    @Override
    public void exchangeTreasureRequestFail() {
        ToastUtils.showErrorToast("发送交换请求失败");
    }

    @Override
    public void agreeExchangeTreasureSuccess() {
        ToastUtils.showSuccessToast("已同意交换");
        onRefresh();
    }

    @Override
    public void agreeExchangeTreasureFail() {
        ToastUtils.showErrorToast("同意交换失败");
    }

    @Override
    public void onRefresh() {
        // Reloads with the same arguments as onCreate, and the result goes through the same
        // setTreasureDetails path.
        mPresenter.getTreasureDetails(Data.getUserId(), mTreasureId, false);
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the video from playing while the page is not in front.
        mVideoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the player's resources are freed along with the page.
        mVideoPlayer.release();
        super.onDestroy();
    }
}
