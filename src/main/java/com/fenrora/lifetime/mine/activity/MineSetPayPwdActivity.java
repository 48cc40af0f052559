/*
 * Lets a user set a payment password. The password is typed twice and a verification code is
 * entered; these are checked here and then passed to the presenter, which sends the request and
 * calls finishActivity when it is done. Asking for a code makes the presenter request one and
 * starts a one-minute timer. The timer disables the request button and shows the seconds left.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineSetPayPwdContract;
import com.fenrora.lifetime.mine.presenter.MineSetPayPwdPresenter;

import java.util.Locale;

@Route(path = "/mine/setPayPwd")
public class MineSetPayPwdActivity extends MVPBaseActivity<MineSetPayPwdContract.IView, MineSetPayPwdPresenter> implements MineSetPayPwdContract.IView {

    private EditText payPwdET;
    private EditText surePwdET;
    private EditText verCodeET;
    private TextView getVerCodeTV;
    private TextView submitTV;
    private CountDown countDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set_pay_pwd);
        initToolbar();
        payPwdET = (EditText) findViewById(R.id.mine_set_pay_pwd_password);
        surePwdET = (EditText) findViewById(R.id.mine_set_pay_pwd_password_sure);
        verCodeET = (EditText) findViewById(R.id.mine_set_pay_pwd_vercode_input);
        getVerCodeTV = (TextView) findViewById(R.id.mine_set_pay_pwd_vercode_get);
        submitTV = (TextView) findViewById(R.id.mine_set_pay_pwd_vercode_submit);
        submitTV.setOnClickListener(this);
        getVerCodeTV.setOnClickListener(this);
        // A single 60,000 ms timer that ticks every 1,000 ms is built once and reused for each
        // code request. onFinish puts the button text back and enables the button again.
        countDown = new CountDown(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_set_pay_pwd_vercode_submit) {
            String payPwd = payPwdET.getText().toString();
            String surePayPwd = surePwdET.getText().toString();
            // Only a length below six is rejected here, so five characters fail; the content of
            // longer input is not checked.
            if (payPwd.length() < 6) {
                ToastUtils.showWarningToast("为保护您的账户安全，支付密码必须为6位数字");
                return;
            }
            // The match check runs after the length check, so a short password reports the length
            // warning even if the two entries differ.
            if (!payPwd.equals(surePayPwd)) {
                ToastUtils.showWarningToast("两次支付密码输入不一致");
                return;
            }
            // The code is passed as typed; an empty code is not rejected here.
            String verCode = verCodeET.getText().toString();
            if (mPresenter != null)
                mPresenter.setPayPwd(payPwd, verCode);
        } else if (v.getId() == com.fenrora.lifetime.mine.R.id.mine_set_pay_pwd_vercode_get) {
            if (mPresenter != null) {
                mPresenter.getVerCode();
                // The button is disabled and the timer started only when a presenter exists;
                // without one, the tap does nothing.
                getVerCodeTV.setEnabled(false);
                countDown.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing into the views of a destroyed screen.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private class CountDown extends CountDownTimer {

        CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates the remaining time, e.g. 59,800 ms left shows "59S".
            getVerCodeTV.setText(String.format(Locale.getDefault(), "%dS", l / 1000));
        }

        @Override
        public void onFinish() {
            getVerCodeTV.setText("获取验证码");
            getVerCodeTV.setEnabled(true);
        }
    }

}
