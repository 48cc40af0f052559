/*
 * Drives the Mine tab: each resume, and each login event while resumed, rebinds the header from
 * the cached user in Data and, when logged in, asks the presenter for fresh user info, the ticket
 * count and the unread notification count. The presenter answers through notifyUserInfo,
 * notifyTicket and getNotificationSuccess, which write into the views found in onCreateView.
 * Clicks on the header, the smart-house entry and any view whose tag is a route string all pass
 * through onClick, which turns them into ARouter navigations.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.User;
import com.fenrora.lifetime.commonutils.bean.UserLoginEvent;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.GlideUtil;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineMainContract;
import com.fenrora.lifetime.mine.presenter.MineMainParensenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的（主页最后一个标签）：未登录时头部为登录入口；登录后显示头像、昵称、等级，卡券数、未读消息数，
 * 以及订单、钱包、优惠券、房屋、家庭等入口。带 tag 的入口打开 tag 中的路由。
 */
public class MineMainFragment extends MVPBaseFragment<MineMainContract.IMineMainView, MineMainParensenter>
        implements MineMainContract.IMineMainView {

    private ImageView mAvatarIV;
    private TextView mNickTV;
    private TextView mLevelTV;
    private TextView mTicketTV;
    private TextView mMsgCountTV;
    /**
     * Block shown only when a user with user info is bound; hidden in the logged-out state.
     */
    private View mUserPart;

    public MineMainFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so login events reach the fragment
        // for its whole life, not only while it is on screen.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_main, container, false);
        mAvatarIV = (ImageView) view.findViewById(R.id.mine_main_avatar);
        mNickTV = (TextView) view.findViewById(R.id.mine_main_nick);
        mLevelTV = (TextView) view.findViewById(R.id.mine_main_level);
        mTicketTV = (TextView) view.findViewById(R.id.mine_main_ticket_count);
        mMsgCountTV = (TextView) view.findViewById(R.id.mine_main_msg_count);
        mUserPart = view.findViewById(R.id.mine_main_user_part);
        // The header is wired by its id; every other entry is wired by its tag in setEntryClicks.
        view.findViewById(R.id.mine_main_header).setOnClickListener(this);
        setEntryClicks(view);
        return view;
    }

    /**
     * 所有带 tag（路由）的子 View 都点开该路由。
     */
    private void setEntryClicks(View view) {
        // Only a String tag counts as a route; views with another tag or none stay unwired.
        if (view.getTag() instanceof String) {
            view.setOnClickListener(this);
        }
        // Recurses depth-first through every ViewGroup, so entries nested at any depth are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setEntryClicks(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the counts current after coming back from other
        // screens, at the cost of three presenter calls each time while logged in.
        refresh();
    }

    private void refresh() {
        // The cached user is bound first so the header shows something at once; a later
        // notifyUserInfo call rebinds it with fresh data.
        bindUser(Data.isLogin() ? Data.getUser() : null);
        if (Data.isLogin()) {
            mPresenter.getUserInfo(false);
            mPresenter.countTicketByUserId();
            mPresenter.getNotification();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(UserLoginEvent event) {
        // An event arriving in the background is skipped here because onResume runs refresh anyway
        // when the tab comes back.
        if (isResumed()) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the checks run in order: header id,
        // smart-house id, then any String tag, so the smart-house entry always gets its extra flag
        // even if it also carries a tag.
        super.onClick(v);
        if (v.getId() == R.id.mine_main_header) {
            ARouter.getInstance().build(Data.isLogin() ? "/mine/userInfo" : "/mine/login").navigation();
        } else if (v.getId() == R.id.mine_main_smart_house) {
            // 没有房屋的用户进入体验模式
            ARouter.getInstance().build("/mine/mineSmartHouseActivity")
                    .withBoolean("is_experience", TextUtils.isEmpty(Data.getHouseId()))
                    .navigation();
        } else if (v.getTag() instanceof String) {
            String tag = (String) v.getTag();
            // A tag with '?' is split: the part before it is the route and everything after the
            // first '=' becomes the type extra, e.g. "/mine/orderList?type=x" opens
            // /mine/orderList with type "x".
            int query = tag.indexOf('?');
            if (query < 0) {
                ARouter.getInstance().build(tag).navigation();
            } else {
                // "/mine/orderList?type=…"
                ARouter.getInstance().build(tag.substring(0, query))
                        .withString("type", tag.substring(tag.indexOf('=') + 1))
                        .navigation();
            }
        }
    }

    /**
     * A null user, or one without user info, gives the logged-out header: user part hidden and the
     * login prompt texts.
     */
    private void bindUser(User user) {
        User.UserInfoBean info = user == null ? null : user.getUserInfo();
        mUserPart.setVisibility(info == null ? View.GONE : View.VISIBLE);
        // Runs before the early return, so the logged-out header also hands the avatar view a null
        // URL.
        GlideUtil.getInstance().loadUrlHeadImage(mAvatarIV, info == null ? null : info.getAvatar());
        if (info == null) {
            mNickTV.setText("登录 / 注册");
            mLevelTV.setText("登录后享受更多服务");
            return;
        }
        // A null nickname shows as empty rather than the text "null".
        mNickTV.setText(info.getNickName() == null ? "" : info.getNickName());
        // Rank 3 shows as "LV3"; with no level object the text is empty.
        mLevelTV.setText(user.getUserLevel() == null ? "" : "LV" + user.getUserLevel().getLevelRank());
    }

    @Override
    public void notifyUserInfo(User user) {
        bindUser(user);
    }

    @Override
    public void notifyTicket(String count) {
        // A null count shows "0".
        mTicketTV.setText(count == null ? "0" : count);
    }

    @Override
    public void getNotificationSuccess(int num) {
        // The number is shown as given, 0 included; visibility is not changed here.
        mMsgCountTV.setText(String.valueOf(num));
    }
}
