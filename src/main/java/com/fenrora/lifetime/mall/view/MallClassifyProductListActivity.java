/*
 * Hosts one MallClassifyProductFragment, built from the intent's category id and name. The
 * activity is the fragment's listener, so the toolbar title shows whatever title the fragment
 * reports.
 */
package com.fenrora.lifetime.mall.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.fragment.MallClassifyProductFragment;

/**
 * 分类商品列表：一个二级分类下各三级分类的商品，打开时选中传入的三级分类；标题为服务器给的分类名。
 */
@Route(path = "/mall/classifyProductList")
public class MallClassifyProductListActivity extends BaseActivity implements MallClassifyProductFragment.OnTabSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_activity_classify_product_list);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        // The activity's own title shows until the fragment reports one through onTitleReceived.
        onTitleReceived(getTitle().toString());
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation. The setters and listener below are not applied again to a
        // restored fragment.
        if (savedInstanceState == null) {
            MallClassifyProductFragment fragment = new MallClassifyProductFragment();
            fragment.setThirdCategoryId(getIntent().getStringExtra("third_category_id"));
            // The third_category_name extra is handed to the fragment as the second-category name.
            fragment.setSecondCategoryName(getIntent().getStringExtra("third_category_name"));
            fragment.setOnTabSelectedListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.mall_classify_product_container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    /**
     * Tab changes need no action here.
     */
    @Override
    public void onTabSelected(int position, String text) {
    }

    @Override
    public void onTitleReceived(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }
}
