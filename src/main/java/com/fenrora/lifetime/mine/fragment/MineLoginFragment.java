/*
 * Drives a one-screen login: a phone number plus a four-digit SMS code, or a WeChat sign-in
 * through ShareUtils. Two text watchers decide when the buttons are enabled, and clicks pass the
 * inputs to MineLoginFragmentPresenter. The presenter answers through the IMineLoginView callbacks
 * below: notifyVerifyCode starts the resend countdown, finish closes the host with a result code,
 * and toActivity or toCompleteUserInfoPage move on to another screen. The host must be
 * MineLoginActivity, because finish reads getIsReg from it to decide whether to post a MessageDot
 * event.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.MessageDot;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.LogUtils;
import com.fenrora.lifetime.commonutils.util.RegexUtils;
import com.fenrora.lifetime.commonutils.util.ShareUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.activity.MineLoginActivity;
import com.fenrora.lifetime.mine.common.Tool;
import com.fenrora.lifetime.mine.contract.MineLoginFramentContract;
import com.fenrora.lifetime.mine.presenter.MineLoginFragmentPresenter;

import org.greenrobot.eventbus.EventBus;

public class MineLoginFragment extends MVPBaseFragment<MineLoginFramentContract.IMineLoginView, MineLoginFragmentPresenter>
        implements MineLoginFramentContract.IMineLoginView {

    private MineLoginActivity mActivity;

    TextView wxButton;
    EditText phone;
    EditText verificationCode;
    TextView verificationText;
    TextView loginCommit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_login_mine, container, false);
        // Precondition: the hosting activity must be MineLoginActivity, otherwise this cast throws
        // and the screen never builds.
        mActivity = (MineLoginActivity) activity;
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        wxButton = (TextView) mView.findViewById(R.id.quick_login);
        mView.findViewById(R.id.protocol_content).setOnClickListener(this);
        phone = (EditText) mView.findViewById(R.id.login_phone);
        verificationCode = (EditText) mView.findViewById(R.id.verification_code);
        verificationText = (TextView) mView.findViewById(R.id.verification_text);
        loginCommit = (TextView) mView.findViewById(R.id.login_commit);
        verificationText.setOnClickListener(this);
        loginCommit.setOnClickListener(this);
        wxButton.setOnClickListener(this);

        // The code button is enabled only for an 11-character number, and only while its tag is
        // null or Boolean true. A false tag keeps it disabled, so typing the 11th digit while the
        // tag is false leaves the button off.
        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 11 && (verificationText.getTag() == null || (boolean) verificationText.getTag())) {
                    verificationText.setEnabled(true);
                } else {
                    verificationText.setEnabled(false);
                }
            }
        });

        // Login is enabled only at exactly four characters in the code field; typing a fifth or
        // deleting one disables it again.
        verificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               if(s.length()==4){
                   loginCommit.setEnabled(true);
               }else {
                   loginCommit.setEnabled(false);
               }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below then dispatch on the view id.
        super.onClick(v);
        if (v.getId() == R.id.quick_login) {//微信一键登陆
            ShareUtils.shareLogin(new ShareUtils.LoginCallBack() {
                @Override
                public void success(String unionid) {
                    // Moves to the main thread, so the presenter call and any view updates it
                    // causes run there, whatever thread delivers the success callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.wxLogin(unionid);
                        }
                    });

                }

                @Override
                public void failure(String msg) {
                    LogUtils.e(msg);
                }

                @Override
                public void cancel() {

                }
            });
        } else if (v.getId() == R.id.login_commit) {
            // Sends the raw field text; on this path the number itself is not checked, only the
            // four-character code rule above gates the button.
            mPresenter.UserLogin(phone.getText().toString(), verificationCode.getText().toString());
        } else if (v.getId() == R.id.verification_text) {
            String mobile = phone.getText().toString();
            // The 11-character rule only enables the button; this format check stops a malformed
            // number with a warning toast before any code is requested.
            if (!RegexUtils.checkPhone(mobile)) {
                ToastUtils.showWarningToast("请输入正确的手机号码");
                return;
            }
            mPresenter.getVerifyCode(mobile);
        } else if (v.getId() == R.id.protocol_content) {
            ARouter.getInstance().build("/common/html5")
                    .withString("url", "https://agreement.example/arg/index.html")
                    .navigation();
        }
    }

    @Override
    public void finish(boolean isNeedEdit) {
        // Unless the host reports "Y" from getIsReg, including when it returns null, this stores
        // false under JPUshShow and posts a MessageDot before the host closes.
        if (!"Y".equals(mActivity.getIsReg())) {
            Utils.getSpUtils().put("JPUshShow", false);
            EventBus.getDefault().post(new MessageDot());
        }
        // The result code is 1 when isNeedEdit is true and 0 otherwise, so the launching screen
        // can tell the two outcomes apart.
        activity.setResult(isNeedEdit?1:0);
        activity.finish();
    }

    @Override
    public void toCompleteUserInfoPage() {
        ARouter.getInstance()
                .build("/mine/perfectInfo")
                .withBoolean("need_login", true)
                .withBoolean("isRegister", true)
                .navigation();
    }

    @Override
    public void resetInput() {

    }

    @Override
    public void toActivity(String unionId) {
        // Opens the bind-phone route for this unionId with request code 1, so its result comes
        // back to the host activity rather than to this fragment.
        ARouter.getInstance()
                .build("/mine/bindPhone")
                .withString("unionId",unionId)
                .navigation(activity, 1);
    }

    @Override
    public void notifyVerifyCode(int code) {
        // Starts the resend countdown on the send-code button through Tool.CountDown once the
        // presenter reports the request.
        Tool.CountDown(verificationText);
    }
}
