/*
 * Hosts PropertyRecordHistoryFgt for one house. onCreate adds the fragment once, and onPostCreate
 * then passes it the "buildId" and "name" extras.
 */
package com.fenrora.lifetime.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.community.R;
import com.fenrora.lifetime.community.fragment.PropertyRecordHistoryFgt;

/**
 * 一套房屋的缴费历史（name 为房屋名称，buildId 为房屋 id）。
 */
@Route(path = "/community/PaymentListActivity")
public class PaymentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_list);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        // After a configuration change the fragment manager restores the old fragment, so a new
        // one is added only when the container is empty. commitNow makes it findable at once.
        if (getSupportFragmentManager().findFragmentById(R.id.history_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.history_content, new PropertyRecordHistoryFgt()).commitNow();
        }
    }

    /**
     * The fragment's views exist once the Activity has started; only then can it take the house.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The fragment is looked up again instead of being kept in a field, so a restored instance
        // also receives the house.
        super.onPostCreate(savedInstanceState);
        ((PropertyRecordHistoryFgt) getSupportFragmentManager().findFragmentById(R.id.history_content))
                .setHouseId(getIntent().getStringExtra("buildId"), getIntent().getStringExtra("name"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
