/*
 * Shows one message's title, time and content. The id comes from the "messageId" intent extra and
 * is kept so a failed load can retry with it. The presenter delivers the loaded Message through
 * notifyData.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.Message;
import com.fenrora.lifetime.mine.contract.MineMsgDetailContract;
import com.fenrora.lifetime.mine.presenter.MineMsgDetailPresenter;

/**
 * 消息详情（messageId）。
 */
@Route(path = "/mine/messageDetail")
public class MineMsgDetailActivity extends MVPBaseActivity<MineMsgDetailContract.IView, MineMsgDetailPresenter>
        implements MineMsgDetailContract.IView {

    private TextView mTitleTV;
    private TextView mTimeTV;
    private TextView mContentTV;
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_msg_detail);
        initToolbar();
        initStateLayout(R.id.state_layout);
        mTitleTV = (TextView) findViewById(R.id.mine_msg_detail_title);
        mTimeTV = (TextView) findViewById(R.id.mine_msg_detail_time);
        mContentTV = (TextView) findViewById(R.id.mine_msg_detail_content);
        messageId = getIntent().getStringExtra("messageId");
        showLoadingState();
        // The loading state is set first. The presenter's result or error replaces it.
        mPresenter.getMsgDetail(messageId);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.getMsgDetail(messageId);
    }

    @Override
    public void notifyData(Message message) {
        // Null fields are shown as empty text, so a partially filled Message still displays.
        mTitleTV.setText(message.title == null ? "" : message.title);
        mTimeTV.setText(message.createTime == null ? "" : message.createTime);
        mContentTV.setText(message.content == null ? "" : message.content);
    }
}
