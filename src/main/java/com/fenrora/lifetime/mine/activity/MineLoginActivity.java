/*
 * Runs the login flow as fragments in one container: the phone page first, then the code page once
 * the presenter answers the code request. The toolbar's right button opens MineLoginFragment
 * instead. Fragments call next and read phone, verifyCode and isReg through the getters, so this
 * activity holds the state shared between the steps. The right button is hidden while a pushed
 * fragment is shown and comes back when the back stack is empty.
 */
package com.fenrora.lifetime.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.bean.Toolbar;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineLoginContract;
import com.fenrora.lifetime.mine.fragment.MineLoginFragment;
import com.fenrora.lifetime.mine.fragment.MineLoginInputCodeFragment;
import com.fenrora.lifetime.mine.fragment.MineLoginInputPhoneFragment;
import com.fenrora.lifetime.mine.presenter.MineLoginPresenter;

/**
 * 登录：输入手机号，获取验证码后输入验证码登录；标题栏右侧进入手机号＋验证码＋微信一键登录的页面。
 */
@Route(path = "/mine/login")
public class MineLoginActivity extends MVPBaseActivity<MineLoginContract.View, MineLoginPresenter>
        implements MineLoginContract.View {

    private static final int REQUEST_BIND_PHONE = 1;

    private String phone;
    private String verifyCode;
    private String isReg;
    private MineLoginInputCodeFragment mInputCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_login);
        initToolbar();
        setTbRightView(new Toolbar(false, "微信登录", R.color.colorPrimary));
        // commitNow attaches the phone page at once and keeps it off the back stack, so Back from
        // it leaves the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_login_container, new MineLoginInputPhoneFragment())
                .commitNow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.toolbar_right) {
            mTbRightView.setVisibility(View.GONE);
            show(new MineLoginFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_login_container, fragment)
                .addToBackStack(null)
                .commit();
        // Running the commit now means the fragment is added by the time show returns; toNextPage
        // calls time() on it straight afterwards.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super has already popped a fragment; a count of 0 means the phone page is showing again,
        // so the right button comes back. With an empty back stack, super finishes the activity
        // instead.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && mTbRightView != null) {
            mTbRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求验证码；到达后进入输入验证码页。
     */
    public void next(String mobile) {
        // The phone is stored before the request so that getPhone already holds it when the code
        // page opens.
        phone = mobile;
        mPresenter.getVerifyCode(mobile);
    }

    @Override
    public void toNextPage(VerifyCodeBean bean) {
        // A null bean keeps the earlier code and isReg but still opens the code page.
        if (bean != null) {
            verifyCode = bean.getVerifyCode();
            isReg = bean.getIsReg();
        }
        // A new code page is created and shown only when none is attached; a later request made
        // while it is showing only updates the stored values.
        if (mInputCodeFragment == null || !mInputCodeFragment.isAdded()) {
            mInputCodeFragment = new MineLoginInputCodeFragment();
            mTbRightView.setVisibility(View.GONE);
            show(mInputCodeFragment);
            mInputCodeFragment.time();
        }
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getIsReg() {
        return isReg;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微信登录后绑定了手机号，即已登录
        if (requestCode == REQUEST_BIND_PHONE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
