/*
 * Two-pane category browser. The presenter loads the top-level categories and the left list shows
 * them. Selecting one pushes that Classify into the right grid adapter. Loading starts in onCreate
 * and again on retry from the error state. When data arrives, the first category is selected
 * through the same onItemSelected path a user tap takes, so the right pane is filled as soon as
 * any category exists.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.adapter.MallClassifyLeftAdapter;
import com.fenrora.lifetime.mall.adapter.MallClassifyRightAdapter;
import com.fenrora.lifetime.mall.bean.Classify;
import com.fenrora.lifetime.mall.contract.MallClassifyContract;
import com.fenrora.lifetime.mall.presenter.MallClassifyPresenter;

import java.util.List;

/**
 * 全部分类：左边一级分类，右边所选分类的广告和二级分类（点入该分类的商品列表）。
 */
@Route(path = "/mall/classify")
public class MallClassifyActivity extends MVPBaseActivity<MallClassifyContract.IMallClassifyView, MallClassifyPresenter>
        implements MallClassifyContract.IMallClassifyView, MallClassifyLeftAdapter.OnItemClickListener {

    private MallClassifyLeftAdapter mLeftAdapter;
    private MallClassifyRightAdapter mRightAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_classify);
        initStateLayout(R.id.state_layout);
        RecyclerView left = (RecyclerView) findViewById(R.id.mall_classify_left_rv);
        left.setLayoutManager(new LinearLayoutManager(this));
        mLeftAdapter = new MallClassifyLeftAdapter(this);
        mLeftAdapter.setItemClickListener(this);
        left.setAdapter(mLeftAdapter);
        RecyclerView right = (RecyclerView) findViewById(R.id.mall_classify_right_rv);
        // The grid has three columns, and the right adapter receives the same manager instance the
        // RecyclerView uses.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        right.setLayoutManager(manager);
        mRightAdapter = new MallClassifyRightAdapter(this);
        mRightAdapter.setLayoutManager(manager);
        right.setAdapter(mRightAdapter);
        // notifyCategoryData does not change the state layout itself; it only fills the adapters.
        showLoadingState();
        mPresenter.getCategory();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        // Retry reloads the whole top-level list.
        mPresenter.getCategory();
    }

    @Override
    public void notifyCategoryData(List<Classify> data) {
        mLeftAdapter.setItems(data);
        mLeftAdapter.notifyDataSetChanged();
        // With null or empty data, selection is skipped and the right pane keeps whatever it
        // showed before.
        if (data != null && !data.isEmpty()) {
            // Index 0 is highlighted in the left adapter and passed on with lastSelect false, as
            // if the user had tapped it.
            mLeftAdapter.setSelectItem(0);
            onItemSelected(0, data.get(0), false);
        }
    }

    @Override
    public void onItemSelected(int position, Classify item, boolean lastSelect) {
        // The right pane is rebuilt entirely from the chosen category; position and lastSelect are
        // not used.
        mRightAdapter.setmClassify(item);
        mRightAdapter.notifyDataSetChanged();
    }
}
