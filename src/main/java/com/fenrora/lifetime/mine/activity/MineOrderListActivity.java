/*
 * Hosts the order-list fragment chosen by the "type" extra. "1" selects the service-order fragment
 * and title; any other value, including a missing extra, selects the product-order one. The
 * toolbar back button closes the activity.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.fragment.MineProducyOrderFragment;
import com.fenrora.lifetime.mine.fragment.MineServerOrderFragment;

/**
 * 我的订单：type 为 "1" 时是服务订单，否则是商品订单；各自按状态分页签。
 */
@Route(path = "/mine/orderList")
public class MineOrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order_host);
        // Calling equals on the literal keeps a missing extra from throwing and falls through to
        // product orders.
        boolean server = "1".equals(getIntent().getStringExtra("type"));
        ((TextView) findViewById(R.id.toolbar_title)).setText(server ? "服务订单" : "商品订单");
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second fragment in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mine_order_container, server ? new MineServerOrderFragment() : new MineProducyOrderFragment())
                    .commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }
}
