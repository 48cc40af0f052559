/*
 * Collects the new payment password twice, checks it locally and asks the presenter to replace the
 * old password, which must be supplied first through setOldPayPwd. When the presenter calls
 * finishActivity, an InputNewPayEvent is posted on the default EventBus so that a subscriber can
 * close the flow.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.bean.InputNewPayEvent;
import com.fenrora.lifetime.mine.contract.MineInputNewPayPwdContract;
import com.fenrora.lifetime.mine.presenter.MineInputNewPayPwdPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述 输入新支付密码
 */
public class MineInputNewPayPwdFragment extends MVPBaseFragment<MineInputNewPayPwdContract.IView, MineInputNewPayPwdPresenter>
        implements MineInputNewPayPwdContract.IView {

    private EditText mNewPwd;
    private EditText mNewSurePwd;
    private TextView mSubmit;

    /**
     * Old password from the previous step; if it is never set it stays null, and the same-as-old
     * check then never fails.
     */
    private String oldPayPwd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mine_new_pay_pwd, container, false);

        initView(mView);


        return mView;
    }

    private void initView(View view) {
        mNewPwd = (EditText) view.findViewById(R.id.mine_update_pay_pwd_new);
        mNewSurePwd = (EditText) view.findViewById(R.id.mine_update_pay_pwd_new_sure);
        mSubmit = (TextView) view.findViewById(R.id.mine_update_pay_pwd_new_submit);
        mSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_update_pay_pwd_new_submit) {
            String payPwd = mNewPwd.getText().toString();
            String surePayPwd = mNewSurePwd.getText().toString();

            // Only a minimum of six characters is checked, on both fields. The checks run in
            // order: length, then match, then difference from the old password. For example,
            // "123456" and "123457" pass the length check but stop at the mismatch.
            if (payPwd.length() < 6 || surePayPwd.length() < 6) {
                ToastUtils.showWarningToast("支付密码为6位数字");
                return;
            }

            if (!payPwd.equals(surePayPwd)) {
                ToastUtils.showWarningToast("两次支付密码输入不一致");
                return;
            }

            if (surePayPwd.equals(oldPayPwd)) {
                ToastUtils.showWarningToast("新密码和旧密码一致，建议更换不同密码重试");
                return;
            }

            // With no presenter attached, a valid submit does nothing.
            if (mPresenter != null) {
                mPresenter.setNewPayPwd(oldPayPwd, surePayPwd);
            }
        }
    }

    public void setOldPayPwd(String oldPayPwd) {
        this.oldPayPwd = oldPayPwd;
    }

    @Override
    public void finishActivity() {
        EventBus.getDefault().post(new InputNewPayEvent());
    }
}
