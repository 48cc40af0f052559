/*
 * Shows one shared skill. onCreate reads the id extra, shows the loading state and asks the
 * presenter for the detail, which comes back through SetSkillDetail. The received detail is kept
 * in mDetail, and the toolbar pop, the status label and the hide request all read that same
 * object. Only the publisher sees the toolbar's right view, which opens HideSkillPop; the chosen
 * action goes to the presenter, and a later SkillPushBean event repaints the status. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.fenrora.lifetime.share.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.share.R;
import com.fenrora.lifetime.share.bean.SkillPushBean;
import com.fenrora.lifetime.share.bean.SkillShareDetail;
import com.fenrora.lifetime.share.contract.ShareSkillDetailContract;
import com.fenrora.lifetime.share.presenter.ShareSkillDetailPresenter;
import com.fenrora.lifetime.share.view.widget.HideSkillPop;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc: 分享生活->技能详情；自己发布的技能可以取消共享或重新上架
 */
@Route(path = "/share/ShareSkillDetailActivity")
public class ShareSkillDetailActivity extends MVPBaseActivity<ShareSkillDetailContract.IShareSkillDetailView, ShareSkillDetailPresenter>
        implements ShareSkillDetailContract.IShareSkillDetailView, HideSkillPop.HideSkillPopClickListener {

    /**
     * Skill id from the intent, reused unchanged by every reload, including the retry after an
     * error.
     */
    private String mId;
    /**
     * Null until the first detail arrives; the click and event handlers check it, so they do
     * nothing before then.
     */
    private SkillShareDetail mDetail;
    private ImageView mHeadImage;
    private TextView mHeadName;
    private TextView mHeadTime;
    private TextView mTitle;
    private TextView mTypeName;
    private TextView mMoney;
    private TextView mContent;
    private TextView mStatus;
    private LinearLayout mImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_skill_detail);
        // A missing extra leaves mId null, and that null is still passed to the presenter as is.
        mId = getIntent().getStringExtra("id");
        initStateLayout(R.id.loading_status);
        mHeadImage = (ImageView) findViewById(R.id.head_image);
        mHeadName = (TextView) findViewById(R.id.head_name);
        mHeadTime = (TextView) findViewById(R.id.head_time);
        mTitle = (TextView) findViewById(R.id.skill_title);
        mTypeName = (TextView) findViewById(R.id.type_name);
        mMoney = (TextView) findViewById(R.id.money);
        mContent = (TextView) findViewById(R.id.content);
        mStatus = (TextView) findViewById(R.id.skill_status);
        mImages = (LinearLayout) findViewById(R.id.skill_images);
        // Registered before the request is sent, so an event posted while loading still reaches
        // onEventBus, which ignores it while mDetail is null.
        EventBus.getDefault().register(this);
        showLoadingState();
        mPresenter.getSkillDetail(mId);
    }

    @Override
    public void SetSkillDetail(SkillShareDetail detail) {
        mDetail = detail;
        GlideUtil.getInstance().loadUrlHeadImage(mHeadImage, detail.getAvatarUrl());
        mHeadName.setText(detail.getUserName());
        mHeadTime.setText(detail.getReleaseTime());
        mTitle.setText(detail.getTitle());
        mTypeName.setText(detail.getTypeName());
        mMoney.setText(detail.getPriceDes());
        mContent.setText(detail.getContent());
        // Cleared first so that a reload replaces the pictures instead of appending a second set.
        mImages.removeAllViews();
        if (detail.getImgList() != null) {
            for (String url : detail.getImgList()) {
                // One ImageView per url, in list order; adjustViewBounds lets each one keep its
                // picture's aspect ratio.
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                mImages.addView(image);
                GlideUtil.getInstance().loadUrlSource(image, url, R.mipmap.placeholder_img_square_big);
            }
        }
        if (mTbRightView != null) {
            // TextUtils.equals treats two nulls as equal and a null against a value as unequal, so
            // the view shows only when the publisher id equals the logged-in user id, or when both
            // are null.
            mTbRightView.setVisibility(TextUtils.equals(detail.getUserId(), Data.getUserId()) ? View.VISIBLE : View.GONE);
        }
        showStatus();
    }

    private void showStatus() {
        // Any status other than "N", including null, reads as still shared.
        mStatus.setText("N".equals(mDetail.getStatus()) ? "已取消共享" : "共享中");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.toolbar_right && mDetail != null) {
            HideSkillPop pop = new HideSkillPop(this);
            // The pop is told whether the skill is currently cancelled, so it can offer to put it
            // back instead of cancelling it.
            pop.setSkillHide("N".equals(mDetail.getStatus()));
            pop.setOnPopClickListener(this);
            pop.anchorView(v).show();
        }
    }

    @Override
    public void skillPopOnClik(boolean isSkillHide) {
        // Passes the same mDetail object that the presenter changes before posting the event
        // handled below.
        mPresenter.SkillHide(isSkillHide, mDetail);
    }

    /**
     * The presenter changes the status of the shown detail, then posts this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(SkillPushBean event) {
        if (mDetail != null) {
            showStatus();
        }
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retry repeats the initial request with the same id.
        mPresenter.getSkillDetail(mId);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
