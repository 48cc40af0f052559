/*
 * First step of changing the bound phone. It shows the signed-in user's current mobile and asks
 * the presenter to send a code to it. It then submits the entered code together with that mobile
 * through firstUpdateMobile. The presenter calls back notifyVerifyCode after a code request, which
 * starts a countdown on the get-code button. It calls back judgeSuccess once the code is accepted,
 * which opens the bind-phone screen and closes this one.
 */
package com.fenrora.lifetime.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseActivity;
import com.fenrora.lifetime.commonutils.util.Data;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.common.Tool;
import com.fenrora.lifetime.mine.contract.UadateBindPhoneContract;
import com.fenrora.lifetime.mine.presenter.UadateBindPhonePresenter;

/**
 * 更换绑定手机：先用发到当前手机的验证码验证身份，再进入绑定新手机号。
 */
@Route(path = "/mine/MineUpdateBindPhoneActivity")
public class MineUpdateBindPhoneActivity extends MVPBaseActivity<UadateBindPhoneContract.IUadateBindPhoneView, UadateBindPhonePresenter>
        implements UadateBindPhoneContract.IUadateBindPhoneView {

    private EditText mCodeET;
    private TextView mGetCodeTV;
    /**
     * Current bound mobile; stays null when no user is logged in or the user has no info.
     */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_update_bind_phone);
        initToolbar();
        if (Data.isLogin() && Data.getUser().getUserInfo() != null) {
            mobile = Data.getUser().getUserInfo().getMobile();
        }
        ((TextView) findViewById(R.id.mine_update_bind_phone_old)).setText(mobile == null ? "" : mobile);
        mCodeET = (EditText) findViewById(R.id.mine_update_bind_phone_code);
        mGetCodeTV = (TextView) findViewById(R.id.mine_update_bind_phone_get_code);
        mGetCodeTV.setOnClickListener(this);
        findViewById(R.id.mine_update_bind_phone_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a known mobile neither button does anything, so no request is ever sent with an
        // empty number.
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        if (v.getId() == R.id.mine_update_bind_phone_get_code) {
            mPresenter.getVerifyCode(mobile);
        } else if (v.getId() == R.id.mine_update_bind_phone_next) {
            String code = mCodeET.getText().toString();
            // An empty code is stopped here with a warning instead of being sent to the presenter.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showWarningToast("请输入验证码");
                return;
            }
            mPresenter.firstUpdateMobile(code, mobile);
        }
    }

    @Override
    public void notifyVerifyCode() {
        // Runs on the presenter's callback, so the countdown starts when the presenter reports
        // back, not on the click itself.
        Tool.CountDown(mGetCodeTV);
    }

    @Override
    public void judgeSuccess() {
        ARouter.getInstance().build("/mine/bindPhone").navigation();
        // Closed so that going back from the bind-phone screen skips this verification step.
        finish();
    }
}
