/*
 * Lists the yellow-page categories. listYellowPage on the presenter fetches them and setList
 * rebuilds one row per category. Tapping a row hands that category bean to
 * ActivityLinkTool.yellowPageSecondaryNeddBindHouse, which decides where the user goes next. A
 * retry after an error repeats the same fetch.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.bean.YellowPageBean;
import com.fenrora.lifetime.community.contract.YellowPageContract;
import com.fenrora.lifetime.community.helper.ActivityLinkTool;
import com.fenrora.lifetime.community.presenter.YellowPageParensenter;

import java.util.List;

/**
 * 生活黄页：服务大类，点一类看小区周边的这类服务。
 */
@Route(path = "/community/yellow_page")
public class CommunityYellowPageActivity extends MVPBaseActivity<YellowPageContract.IYellowPageView, YellowPageParensenter>
        implements YellowPageContract.IYellowPageView {

    /**
     * Container for the category rows; setList empties it and fills it again each time.
     */
    private LinearLayout categoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_yellow_page);
        initStateLayout(R.id.state_layout);
        categoryList = findViewById(R.id.yellow_page_list);
        mPresenter.listYellowPage();
    }

    @Override
    protected void refreshDataWhenError(int state) {
        super.refreshDataWhenError(state);
        mPresenter.listYellowPage();
    }

    @Override
    public void setList(List<YellowPageBean> list) {
        // Clearing first means a retry or a second delivery replaces the rows instead of adding
        // duplicates; an empty list leaves the container empty.
        categoryList.removeAllViews();
        for (final YellowPageBean category : list) {
            // The item layout is cast to TextView, so its root must be a TextView or this throws
            // ClassCastException; passing the parent with attachToRoot false gives the row layout
            // params without adding it yet.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.payment_building_item, categoryList, false);
            row.setText(category.getCategoryName());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // category is final in the loop, so each listener keeps its own row's bean.
                    ActivityLinkTool.yellowPageSecondaryNeddBindHouse(category);
                }
            });
            categoryList.addView(row);
        }
    }
}
