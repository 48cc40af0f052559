/*
 * Shows one help entry's title and details, loaded by the "helpId" extra. initData pairs the
 * loading state with the request, so both the first load and the error retry go through it. Null
 * fields are shown as empty text.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.HelpItem;
import com.fenrora.lifetime.mine.contract.MineHelpDetailContract;
import com.fenrora.lifetime.mine.presenter.MineHelpDetailPresenter;

/**
 * 帮助详情（helpId）。
 */
@Route(path = "/mine/helpDetail")
public class MineSettingHelpAndFeedbackDetailsActivity extends MVPBaseActivity<MineHelpDetailContract.IView, MineHelpDetailPresenter>
        implements MineHelpDetailContract.IView {

    private TextView mTitleTV;
    private TextView mContentTV;
    private String helpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_help_detail);
        initToolbar();
        initStateLayout(R.id.state_layout);
        mTitleTV = (TextView) findViewById(R.id.mine_help_detail_title);
        mContentTV = (TextView) findViewById(R.id.mine_help_detail_content);
        helpId = getIntent().getStringExtra("helpId");
        initData();
    }

    private void initData() {
        showLoadingState();
        // The id may be null if the extra is missing. It is passed to the presenter as it is.
        mPresenter.getHelpDetail(helpId);
    }

    @Override
    public void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Going through initData shows the loading state again before the retry.
        initData();
    }

    @Override
    public void notifyData(HelpItem helpItem) {
        mTitleTV.setText(helpItem.title == null ? "" : helpItem.title);
        mContentTV.setText(helpItem.helpDetails == null ? "" : helpItem.helpDetails);
    }
}
