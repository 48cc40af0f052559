/*
 * Shows a bottom dialog with one text field for leaving a message. Before it shows, the field is
 * cleared, capped at 150 characters with emoji filtered, and the soft keyboard is raised after 300
 * ms. When the editor action fires with non-blank text, that text goes to the registered
 * LeavingMsgListener and the dialog closes.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.fenrora.lifetime.commonutils.util.EmojiFilter;
import com.fenrora.lifetime.commonutils.util.KeyboardUtils;
import com.fenrora.lifetime.commonutils.util.ToastUtils;
import com.fenrora.lifetime.share.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LeavingMsgPop extends BottomBaseDialog<LeavingMsgPop> {

    private View mView;

    private EditText mEditText;

    public LeavingMsgPop(Context context) {
        super(context);
        // Turns off background dimming and clears the base class's inner show and dismiss
        // animations.
        dimEnabled(false);

        mInnerShowAnim = null;
        mInnerDismissAnim = null;
    }

    @Override
    public View onCreateView() {
        mView = View.inflate(mContext, R.layout.leaving_message, null);
        return mView;
    }

    @Override
    public void setUiBeforShow() {

        mEditText = (EditText) mView.findViewById(R.id.treasureDetailEt);

        // Clearing here keeps text from an earlier showing from carrying over when this runs
        // again.
        mEditText.setText("");
        mEditText.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(150)});

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Whitespace-only text is ignored; the trimmed copy serves only this check, so the
                // listener gets the text with its spaces.
                if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                    if (v.getText().length() > 150) {
                        ToastUtils.showShortToast("字数不能超过150！");
                    } else {
                        if (mLeavingMsgListener != null) {
                            mLeavingMsgListener.leavingMsg(v.getText().toString());
                            dismiss();
                        }
                    }
                }
                // The action is always consumed, so the dialog stays open when the text is blank
                // or no listener is set.
                return true;
            }
        });

        // Show the keyboard shortly after the dialog appears
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(@NonNull Long aLong) throws Exception {
                // observeOn delivers this on the main thread, where view calls must run.
                KeyboardUtils.showSoftInput(mEditText);
            }
        });
    }

    public interface LeavingMsgListener {
        void leavingMsg(String msg);
    }

    /**
     * Null until setLeavingMsgListener is called; while null, submitted text is dropped.
     */
    private LeavingMsgListener mLeavingMsgListener;

    public void setLeavingMsgListener(LeavingMsgListener leavingMsgListener) {
        mLeavingMsgListener = leavingMsgListener;
    }
}
