/*
 * Hosts a two-step pay-password change in one container. The old-password fragment comes first.
 * When it reports the old password through OnNextPageListener, it is replaced by the new-password
 * fragment, which receives that password. The screen closes on the toolbar back button or when an
 * InputNewPayEvent is posted on EventBus. It registers for events in onCreate and unregisters in
 * onDestroy.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.base.BaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.InputNewPayEvent;
import com.fenrora.lifetime.mine.fragment.MineInputNewPayPwdFragment;
import com.fenrora.lifetime.mine.fragment.MineInputOldPayPwdFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改支付密码：先验证原支付密码（和验证码），再输入新支付密码。
 */
@Route(path = "/mine/updatePayPwd")
public class MineUpdatePayPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_update_pay_pwd);
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getTitle());
        // Registered before the fragments are added so the closing event cannot be missed; the
        // matching unregister in onDestroy releases the finished activity from the bus.
        EventBus.getDefault().register(this);
        MineInputOldPayPwdFragment oldPayPwdFragment = new MineInputOldPayPwdFragment();
        oldPayPwdFragment.setNextPageListener(new MineInputOldPayPwdFragment.OnNextPageListener() {
            @Override
            public void onNextPage(String oldPayPwd) {
                MineInputNewPayPwdFragment newPayPwdFragment = new MineInputNewPayPwdFragment();
                // The old password is carried over to the second step rather than kept in this
                // activity.
                newPayPwdFragment.setOldPayPwd(oldPayPwd);
                // replace keeps only one step on screen, and with no back stack entry the back key
                // leaves the screen instead of returning to the first step.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.mine_update_pay_pwd_container, newPayPwdFragment)
                        .commit();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_update_pay_pwd_container, oldPayPwdFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InputNewPayEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
