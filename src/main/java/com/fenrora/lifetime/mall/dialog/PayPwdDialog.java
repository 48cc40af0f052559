/*
 * Shows a bottom-sheet dialog that collects a six-character payment password and hands it to a
 * caller-supplied listener. onCreateView inflates the layout and sets the enter animation.
 * setUiBeforShow then wires the close, forgot-password and commit buttons and the password input
 * widget. The widget's completion callback stores the entered text in mUserPwd and enables commit,
 * and a commit tap forwards that stored text to the listener.
 */
package com.fenrora.lifetime.mall.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.mall.R;
import com.fenrora.lifetime.mall.widget.PwdInputLayout;

public class PayPwdDialog extends BottomBaseDialog<PayPwdDialog> implements View.OnClickListener {
    private View mView;
    private View dialog_commit;
    private PwdInputLayout mDialogInputPwd;
    private String mUserPwd;
    private commitPwdListenner mCommitPwdListenner;

    public PayPwdDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public PayPwdDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        showAnim(new FlipVerticalSwingEnter());
        dismissAnim(null);
        mView = View.inflate(mContext, R.layout.mall_pay_pwd_dialog, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {
        mView.findViewById(R.id.dialog_close).setOnClickListener(this);
        mView.findViewById(R.id.dialog_forgetPwd).setOnClickListener(this);
        dialog_commit = mView.findViewById(R.id.dialog_commit);
        dialog_commit.setOnClickListener(this);
        mDialogInputPwd = (PwdInputLayout) mView.findViewById(R.id.dialog_inputPwd);
        mDialogInputPwd.setInputCompleteListener(new PwdInputLayout.InputCompleteListener() {
            @Override
            public void inputComplete(String string) {
                // The password is kept here so that commit can send it later. The commit button is
                // enabled only after a full entry has been reported once.
                mUserPwd = string;
                dialog_commit.setEnabled(true);
            }
        });
        // Handler() binds to the calling thread's looper, so the keyboard request runs on the UI
        // thread 500 ms after setup rather than during it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.showSoftInput(mDialogInputPwd.getEditText());
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_close) {
            dismiss();
        } else if (v.getId() == R.id.dialog_forgetPwd) {
            // Opens the forgot-password route without dismissing this dialog.
            ARouter.getInstance().build("/mine/forgetPayPwd").navigation();
        } else if (v.getId() == R.id.dialog_commit) {
            // Commit needs both a stored password of at least six characters and exactly six
            // entries in the widget's list. If either check fails, the tap does nothing and the
            // listener is not called.
            if (TextUtils.isEmpty(mUserPwd) || mUserPwd.length() < 6) return;
            if (mDialogInputPwd.getList().size() == 6) {
                if (mCommitPwdListenner != null) {
                    mCommitPwdListenner.inputPwd(mUserPwd);
                }
            }
        }
    }

    public void setCommitPwdListenner(commitPwdListenner commitPwdListenner) {
        mCommitPwdListenner = commitPwdListenner;
    }

    public interface commitPwdListenner {
        void inputPwd(String string);
    }
}
