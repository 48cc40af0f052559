/*
 * First step of changing the payment password: takes the old password and a verification code and
 * sends both to the presenter. When the presenter calls toNextPage, the old password is handed to
 * the registered OnNextPageListener. Asking for a code disables its button and runs a 60-second
 * countdown that shows the seconds left and re-enables the button at the end; onDestroy cancels
 * that countdown.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.contract.MineOldPayPwdContract;
import com.fenrora.lifetime.mine.presenter.MineOldPayPwdPresenter;

import java.util.Locale;

/**
 * 描述 输入旧支付密码界面
 */
public class MineInputOldPayPwdFragment extends MVPBaseFragment<MineOldPayPwdContract.IView, MineOldPayPwdPresenter>
        implements MineOldPayPwdContract.IView {

    private CountDown countDown;

    private EditText payPwdET;
    private EditText verCodeET;
    private TextView getVerCodeTV;
    private TextView nextTV;

    private String oldPayPwd;
    private OnNextPageListener nextPageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mine_old_pay_pwd, container, false);

        initView(mView);


        return mView;
    }

    private void initView(View view) {
        payPwdET = (EditText) view.findViewById(R.id.mine_update_pay_pwd_old);
        verCodeET = (EditText) view.findViewById(R.id.mine_update_pay_pwd_vercode_input);
        getVerCodeTV = (TextView) view.findViewById(R.id.mine_update_pay_pwd_vercode_get);
        nextTV = (TextView) view.findViewById(R.id.mine_update_pay_pwd_next);

        nextTV.setOnClickListener(this);
        getVerCodeTV.setOnClickListener(this);

        countDown = new CountDown(60000, 1000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_update_pay_pwd_next) {
            // Stored before the length check, so toNextPage passes whatever was last typed when
            // Next was pressed.
            oldPayPwd = payPwdET.getText().toString();
            if (oldPayPwd.length() < 6) {
                ToastUtils.showWarningToast("支付密码为6位数字");
                return;
            }

            // The code is not checked locally, and an empty code is sent as it is.
            String verCode = verCodeET.getText().toString();

            if (mPresenter != null) {
                mPresenter.verifyOldPayPwd(oldPayPwd, verCode);
            }

        } else if (id == R.id.mine_update_pay_pwd_vercode_get) {
            // 获取验证码
            if (mPresenter != null) {
                mPresenter.getVerCode();
                // Disabled before the countdown starts, so no second request can be made until
                // onFinish re-enables it; with no presenter, nothing happens.
                getVerCodeTV.setEnabled(false);
                countDown.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDown != null) {
            // Cancelling stops further ticks that would write to the label after the fragment is
            // destroyed; the field is cleared afterward.
            countDown.cancel();
            countDown = null;
        }
    }

    public void setNextPageListener(OnNextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    public void toNextPage() {
        if (nextPageListener != null) {
            nextPageListener.onNextPage(oldPayPwd);
        }
    }

    public interface OnNextPageListener {
        void onNextPage(String oldPayPwd);
    }

    private class CountDown extends CountDownTimer {

        CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the whole seconds left; for example, 42500 ms remaining gives 42S by integer
            // division.
            getVerCodeTV.setText(String.format(Locale.getDefault(), "%dS", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getVerCodeTV.setText("获取验证码");
            // Restores the label text and allows a new code request.
            getVerCodeTV.setEnabled(true);
        }
    }
}
