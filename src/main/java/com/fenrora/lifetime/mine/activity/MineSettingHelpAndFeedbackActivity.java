/*
 * Help screen that shows a list of help items and a button that opens the feedback form. initData
 * asks the presenter for the list, which arrives in notifyData and replaces the adapter's items.
 * refreshDataWhenError repeats the same request.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.adapter.MineHelpAdapter;
import com.fenrora.lifetime.mine.bean.HelpItem;
import com.fenrora.lifetime.mine.contract.MineHelpFeedbackContract;
import com.fenrora.lifetime.mine.presenter.MineHelpPresenter;

import java.util.List;

@Route(path = "/mine/helpAndFeed")
public class MineSettingHelpAndFeedbackActivity extends MVPBaseActivity<MineHelpFeedbackContract.IView, MineHelpPresenter> implements MineHelpFeedbackContract.IView {

    private RecyclerView mRecyclerView;

    private MineHelpAdapter mHelpAdapter;

    private TextView mFeedBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_helpandfeedback);
        initView();
        initData();
    }

    private void initView() {

        initToolbar();

        // Binds the state layout that this screen's layout declares under state_layout.
        initStateLayout(R.id.state_layout);

        mRecyclerView = (RecyclerView) findViewById(R.id.mine_help_feedback_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mFeedBack = (TextView) findViewById(R.id.mine_help_feedback_btn);

        mHelpAdapter = new MineHelpAdapter(this);
        mRecyclerView.setAdapter(mHelpAdapter);

        // Opens the feedback form with the need_login extra set to true.
        mFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/feedBack")
                        .withBoolean("need_login",true)
                        .navigation();
            }
        });

    }

    private void initData() {
        // Without a presenter, nothing is loaded and the list stays empty.
        if (mPresenter != null)
            mPresenter.getHelpList();
    }


    @Override
    public void notifyData(List<HelpItem> list) {
       // Replaces the adapter's items and redraws the whole list.
       mHelpAdapter.setItems(list);
        mHelpAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDataWhenError(int state) {
        // The state argument is ignored, so every error state triggers the same reload.
        initData();
    }
}
