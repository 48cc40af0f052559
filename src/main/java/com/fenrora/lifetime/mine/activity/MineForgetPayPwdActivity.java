/*
 * Resets the payment password with a verification code. Tapping the code button calls the
 * presenter's getVerCode and starts a countdown on that button through Tool.CountDown. Submitting
 * checks the two entries locally, then passes both entries and the code to setPayPwd, and the
 * presenter closes the screen through finishActivity.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.common.Tool;
import com.fenrora.lifetime.mine.contract.MineForgetPayPwdContract;
import com.fenrora.lifetime.mine.presenter.MineForgetPayPwdPresenter;

/**
 * 忘记支付密码：用发到绑定手机的验证码重设支付密码。
 */
@Route(path = "/mine/forgetPayPwd")
public class MineForgetPayPwdActivity extends MVPBaseActivity<MineForgetPayPwdContract.IView, MineForgetPayPwdPresenter>
        implements MineForgetPayPwdContract.IView {

    private EditText mPwdET;
    private EditText mSurePwdET;
    private EditText mCodeET;
    private TextView mGetCodeTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_forget_pay_pwd);
        initToolbar();
        mPwdET = (EditText) findViewById(R.id.mine_forget_pay_pwd_password);
        mSurePwdET = (EditText) findViewById(R.id.mine_forget_pay_pwd_password_sure);
        mCodeET = (EditText) findViewById(R.id.mine_forget_pay_pwd_vercode_input);
        mGetCodeTV = (TextView) findViewById(R.id.mine_forget_pay_pwd_vercode_get);
        mGetCodeTV.setOnClickListener(this);
        findViewById(R.id.mine_forget_pay_pwd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.mine_forget_pay_pwd_vercode_get) {
            mPresenter.getVerCode();
            // The countdown starts right after the request is made, without waiting for its
            // result.
            Tool.CountDown(mGetCodeTV);
        } else if (v.getId() == R.id.mine_forget_pay_pwd_submit) {
            String payPwd = mPwdET.getText().toString();
            String surePayPwd = mSurePwdET.getText().toString();
            // Only the length is checked here: "12345" is rejected, while any entry of 6 or more
            // characters goes on to the match check.
            if (payPwd.length() < 6) {
                ToastUtils.showWarningToast("为保护您的账户安全，支付密码必须为6位数字");
                return;
            }
            // The two entries must match exactly; neither is trimmed.
            if (!payPwd.equals(surePayPwd)) {
                ToastUtils.showWarningToast("两次支付密码输入不一致");
                return;
            }
            // The code is sent as typed, untrimmed, and an empty code is not stopped here.
            mPresenter.setPayPwd(payPwd, surePayPwd, mCodeET.getText().toString());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
