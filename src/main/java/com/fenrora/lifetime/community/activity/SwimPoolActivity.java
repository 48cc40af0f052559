/*
 * Lists the pool names from a string-array resource and opens the pool detail route on a tap. The
 * class extends MVPBaseActivity, but onCreate never calls the presenter, so the list comes only
 * from resources. The click listener is set before the adapter is attached, and the data is handed
 * over last.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.adapter.SwimPoolAdapter;
import com.fenrora.lifetime.community.contract.SwimPoolContract;
import com.fenrora.lifetime.community.presenter.SwimPoolPresenter;

import java.util.Arrays;

/**
 * Swimming pools of the community; a pool opens its detail page.
 */
public class SwimPoolActivity extends MVPBaseActivity<SwimPoolContract.View, SwimPoolPresenter> implements SwimPoolContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swim_pool);
        RecyclerView recyclerView = findViewById(R.id.swim_pool_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SwimPoolAdapter adapter = new SwimPoolAdapter(this);
        adapter.setOnItemClickListener(new SwimPoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position is not passed on, so every pool opens the same detail route.
                ARouter.getInstance().build("/community/swim_pool_detail").navigation();
            }
        });
        recyclerView.setAdapter(adapter);
        // The names are given to the adapter after it is attached, through its upData method.
        adapter.upData(Arrays.asList(getResources().getStringArray(R.array.community_life_swim_pools)));
    }
}
