/*
 * Lists the channels the presenter returns, marks the one whose id came in the channelId extra,
 * and finishes with the picked channel as its result. The presenter is asked once in onCreate and
 * answers through seChannelList.
 */
package com.branenex.xjtfzsyyt.home.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branenex.xjtfzsyyt.home.R;
import com.branenex.xjtfzsyyt.home.adapter.ChooseChannelAdapter;
import com.branenex.xjtfzsyyt.home.bean.ChooseChannelBean;
import com.branenex.xjtfzsyyt.home.contract.ChooseChannelContract;
import com.branenex.xjtfzsyyt.home.presenter.ChooseChannelPresenter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;

import java.util.List;

/**
 * 选择频道：列出本小区可发布的频道，当前频道（extra channelId）标为选中；点一个把 channelId、channelName 交回。
 */
public class ChooseChannelActivity extends MVPBaseActivity<ChooseChannelContract.IChooseChannelView, ChooseChannelPresenter>
        implements ChooseChannelContract.IChooseChannelView, ChooseChannelAdapter.OnItemClickListener {

    private ChooseChannelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_choose_channel);
        RecyclerView recycler = findViewById(R.id.choose_channel_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseChannelAdapter(getIntent().getStringExtra("channelId"));
        adapter.setItemClickListener(this);
        recycler.setAdapter(adapter);
        mPresenter.findChannel();
    }

    @Override
    public void seChannelList(List<ChooseChannelBean> channelBeanList) {
        adapter.setData(channelBeanList);
    }

    @Override
    public void onItemClick(View itemView, int position, ChooseChannelBean bean) {
        // The result uses the same channelId key the caller passed in, plus channelName. Only this
        // tap sets RESULT_OK; leaving any other way sets no result here.
        Intent data = new Intent();
        data.putExtra("channelId", bean.getId());
        data.putExtra("channelName", bean.getChannelName());
        setResult(RESULT_OK, data);
        finish();
    }
}
