/*
 * Binds a phone number checked by an SMS code. The screen has two modes, chosen by whether a
 * unionId extra is present. With unionId, the account behind that id is linked to the number.
 * Without it, the signed-in user's number is replaced by a new one. onClick checks the input and
 * picks the presenter call that fits the mode. The presenter answers through isShowDialog (whether
 * the number is already registered), finish, updateSeccess or toCompleteUserInfoPage.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.VerifyCodeBean;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.common.Tool;
import com.fenrora.lifetime.mine.contract.MineBindPhoneContract;
import com.fenrora.lifetime.mine.presenter.MineBindPhonePresenter;

/**
 * 绑定手机号：带 unionId 时为微信账号绑定手机号（登录），否则为已登录用户换绑新手机号。
 */
@Route(path = "/mine/bindPhone")
public class MineBindPhoneActivity extends MVPBaseActivity<MineBindPhoneContract.IMineBindPhoneView, MineBindPhonePresenter>
        implements MineBindPhoneContract.IMineBindPhoneView {

    private EditText mPhoneET;
    private EditText mCodeET;
    private TextView mGetCodeTV;
    /**
     * A non-null value selects the linking mode for the whole screen. It is read once, in
     * onCreate.
     */
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bind_phone);
        unionId = getIntent().getStringExtra("unionId");
        initToolbar();
        setTitleName(unionId != null ? "绑定手机号" : "绑定新手机号");
        mPhoneET = (EditText) findViewById(R.id.mine_bind_phone_phone);
        mCodeET = (EditText) findViewById(R.id.mine_bind_phone_code);
        mGetCodeTV = (TextView) findViewById(R.id.mine_bind_phone_get_code);
        mGetCodeTV.setOnClickListener(this);
        findViewById(R.id.mine_bind_phone_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read first because both buttons need it. The code field is read only on submit.
        String mobile = mPhoneET.getText().toString();
        if (v.getId() == R.id.mine_bind_phone_get_code) {
            if (!RegexUtils.checkPhone(mobile)) {
                ToastUtils.showWarningToast("请输入正确的手机号码");
                return;
            }
            // Linking mode starts with getVerifyCode, whose status answer arrives later. Replace
            // mode calls getNewVerifyCode directly.
            if (unionId != null) {
                mPresenter.getVerifyCode(mobile);
            } else {
                mPresenter.getNewVerifyCode(mobile);
            }
        } else if (v.getId() == R.id.mine_bind_phone_submit) {
            String code = mCodeET.getText().toString();
            // Both checks must pass. For example, a valid number with an empty code shows the
            // warning and sends nothing.
            if (!RegexUtils.checkPhone(mobile) || TextUtils.isEmpty(code)) {
                ToastUtils.showWarningToast("请输入手机号和验证码");
                return;
            }
            if (unionId != null) {
                mPresenter.wxBindUser(unionId, code, mobile);
            } else {
                // Replace mode sends the current number from Data together with the new one.
                mPresenter.updateBindMobile(code, mobile, Data.getUser().getUserInfo().getMobile());
            }
        }
    }

    /**
     * 手机号注册情况已知，发送验证码。
     */
    @Override
    public void verifyCodeHasBind(int status) {
        // The status is not used here. This goes straight on to the code request, using whatever
        // the phone field holds at the moment.
        mPresenter.getNewVerifyCode(mPhoneET.getText().toString());
    }

    @Override
    public void updateVerifyCode(VerifyCodeBean verifyCode) {
    }

    @Override
    public void isShowDialog(int status) {
        // A nonzero status means the number already has an account. In replace mode that stops the
        // flow. In linking mode it only shows a notice and goes on. For example, status 1 with
        // unionId null gives a warning and no countdown. Status 1 with unionId set gives the
        // notice and then the countdown.
        if (status != 0 && unionId == null) {
            ToastUtils.showWarningToast("该手机号已注册，不能绑定");
            return;
        }
        if (status != 0) {
            ToastUtils.showShortToast("该手机号已注册，绑定后微信将登录该账号");
        }
        // Reached only when the code request goes ahead, so only then is the get-code view handed
        // to Tool.CountDown.
        Tool.CountDown(mGetCodeTV);
    }

    @Override
    public void updateSeccess() {
        finish();
    }

    @Override
    public void finish(boolean isShow) {
        // RESULT_OK tells a caller that started this screen for a result that binding went
        // through. isShow is not read.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void toCompleteUserInfoPage() {
        // A newly registered account is sent to the profile page, flagged as needing login and as
        // a registration.
        ARouter.getInstance()
                .build("/mine/perfectInfo")
                .withBoolean("need_login", true)
                .withBoolean("isRegister", true)
                .navigation();
    }
}
