/*
 * Runs the SMS-code step of login. time() fills in the phone number, starts a 60-second resend
 * countdown, shows an agreement notice for numbers not marked registered, and opens the keypad.
 * When the code layout reports a full entry, it is compared with the code held by the hosting
 * MineLoginActivity. A match goes to the presenter's UserLogin; a mismatch flashes an error hint
 * and clears the input. Tapping the label after the countdown ends asks the activity to resend and
 * restarts time(). The contract callbacks finish, toCompleteUserInfoPage and resetInput close the
 * activity, open the profile page or clear the input.
 */
package com.fenrora.lifetime.mine.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.MessageDot;
import com.fenrora.lifetime.commonutils.mvp.MVPBaseFragment;
import com.fenrora.lifetime.commonutils.util.Utils;
import com.fenrora.lifetime.mine.R;
import com.fenrora.lifetime.mine.activity.MineLoginActivity;
import com.fenrora.lifetime.mine.contract.MineLoginInputCodeContract;
import com.fenrora.lifetime.mine.presenter.MineLoginInputCodePresenter;
import com.fenrora.lifetime.mine.widget.MineLoginVerificationLayout;

import org.greenrobot.eventbus.EventBus;

public class MineLoginInputCodeFragment extends MVPBaseFragment<MineLoginInputCodeContract.View, MineLoginInputCodePresenter>
        implements MineLoginInputCodeContract.View {

    private TextView mineLoginTime;
    private TextView mineLoginHint;
    private TextView mineLoginInputHint;
    private MineLoginVerificationLayout mineLoginVerification;
    private TextView mineLoginPhone;
    /**
     * Same object as activity, cast once so the phone, code and registration state can be read
     * from the login activity; onCreateView sets it before any view callback uses it.
     */
    private MineLoginActivity mActivity;

    /**
     * Countdown length in milliseconds; with the one-second interval below, the label counts down
     * from about 60 s.
     */
    private long sms_totalTime = 60000;
    /**
     * Holds the running countdown so onDestroyView and cancelTimer can stop it; null when none is
     * active.
     */
    private CountDownTimer smsTimer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mine_login_inputcode, container, false);
        mActivity = (MineLoginActivity) activity;
        initView(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mineLoginVerification.setInputCompleteListener(new MineLoginVerificationLayout.InputCompleteListener() {
            @Override
            public void inputComplete( String string) {
                // The check is local: only a code equal to the one stored in the activity reaches
                // the presenter, so a wrong entry triggers no login call.
                if (string.equals(mActivity.getVerifyCode())) {
                    mPresenter.UserLogin(mActivity.getPhone(), string);
                } else {
                    // The error hint shows for 2000 ms, then returns to INVISIBLE, which keeps its
                    // layout space so the screen does not shift.
                    mineLoginInputHint.setVisibility(View.VISIBLE);
                    mineLoginVerification.clear();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mineLoginInputHint.setVisibility(View.INVISIBLE);
                        }
                    }, 2000);
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops onTick from writing to TextViews that belong to a destroyed view.
        super.onDestroyView();
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    /**
     * Public so the hosting activity can stop the countdown; same effect as the cleanup in
     * onDestroyView.
     */
    public void cancelTimer() {
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    private void initView(View view) {
        mineLoginPhone = (TextView) view.findViewById(R.id.mine_login_phone);
        mineLoginTime = (TextView) view.findViewById(R.id.mine_login_time);
        // Clicks on the countdown label go to this fragment's onClick, which handles resend.
        mineLoginTime.setOnClickListener(this);
        mineLoginHint = (TextView) view.findViewById(R.id.mine_login_hint);
        mineLoginInputHint = (TextView) view.findViewById(R.id.mine_login_input_hint);
        mineLoginVerification = (MineLoginVerificationLayout) view.findViewById(R.id.mine_login_verification);
    }

    /**
     * Called when the code screen is shown and on each resend; the label stays disabled until
     * onFinish, so resend cannot be tapped mid-countdown.
     */
    public void time() {
        mineLoginPhone.setText(((MineLoginActivity) activity).getPhone());
        mineLoginTime.setEnabled(false);

        smsTimer = new CountDownTimer(sms_totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated: 45,300 ms remaining shows 45.
                mineLoginTime.setText(millisUntilFinished / 1000 + "s后重新发送");
                mineLoginTime.setTextColor(getResources().getColor(R.color.Color0303));
            }

            @Override
            public void onFinish() {
                mineLoginTime.setText("点击重新发送");
                mineLoginTime.setEnabled(true);
                mineLoginTime.setTextColor(getResources().getColor(R.color.Color3C6D));
            }
        };
        smsTimer.start();

        // The auto-register notice shows whenever getIsReg is not exactly "Y", including null;
        // "Y".equals avoids a NullPointerException in that case.
        if (!"Y".equals(mActivity.getIsReg())) {
            mineLoginHint.setVisibility(View.VISIBLE);
            String suffix = "《天富一生约服务协议》";
            String prefix = "未注册手机号将自动注册，且代表同意";
            SpannableString ss = new SpannableString(prefix + suffix);
            // The colour covers the range from the end of prefix to the end of the string, which
            // is only the bracketed agreement title. EXCLUSIVE_INCLUSIVE would also extend the
            // colour to text appended at the end.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Color0078)), prefix.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);          //字体颜色
            mineLoginHint.setText(ss);
            mineLoginHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ARouter.getInstance().build("/common/html5")
                            .withString("url", "https://agreement.example/arg/index.html")
                            .navigation();
                }
            });
        } else {
            mineLoginHint.setVisibility(View.GONE);
        }
        mineLoginVerification.clear();
        mineLoginVerification.showKeyBord();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_login_time) {
            // Disabled at once so a second tap cannot request another code before time() runs.
            mineLoginTime.setEnabled(false);
            mineLoginVerification.clear();
            ((MineLoginActivity) activity).next(mActivity.getPhone());
            time();
        }
    }

    @Override
    public void finish(boolean isNeedEdit) {
        // The result code is 1 when isNeedEdit is true and 0 otherwise, so the caller can tell the
        // two outcomes apart.
        activity.setResult(isNeedEdit?1:0);
        activity.finish();
        // For numbers not marked "Y", a false flag is stored and a MessageDot event is posted so
        // subscribers can refresh.
        if (!"Y".equals(mActivity.getIsReg())) {
            Utils.getSpUtils().put("JPUshShow", false);
            EventBus.getDefault().post(new MessageDot());
        }
    }

    @Override
    public void toCompleteUserInfoPage() {
        // Both flags are set to true, telling the target page that login is needed and that the
        // user has just registered.
        ARouter.getInstance()
                .build("/mine/perfectInfo")
                .withBoolean("need_login", true)
                .withBoolean("isRegister", true)
                .navigation();
    }

    @Override
    public void resetInput() {
        mineLoginVerification.clear();
    }
}
