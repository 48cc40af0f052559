/*
 * Centered alert dialog built from the extension_time layout: onCreateView inflates it and keeps
 * its confirm and cancel text views, setUiBeforShow styles the dialog and wires cancel to dismiss
 * it, and the confirm action comes from the caller through setRightButtonListener.
 */
package com.fenrora.lifetime.mine.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.widget.internal.BaseAlertDialog;
import com.fenrora.lifetime.mine.R;

public class MineExtensionTimeDialog extends BaseAlertDialog<MineExtensionTimeDialog> {

    View mView;
    TextView commit;
    TextView comments_cancel;

    public MineExtensionTimeDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        // commit and comments_cancel stay null until this runs, so setRightButtonListener must be
        // called after the view has been created.
        mView = View.inflate(mContext, R.layout.extension_time, null);
        commit = (TextView) mView.findViewById(R.id.comments_commit);
        comments_cancel = (TextView) mView.findViewById(R.id.comments_cancel);

        return mView;
    }

    @Override
    public void setUiBeforShow() {
        // The pressed color is the same blue with a 0x90 alpha prefix, using the #AARRGGBB form
        // that parseColor accepts.
        this.bgColor(Color.parseColor("#FFFFFF")).cornerRadius(10).btnTextSize(14, 14)
                .btnTextColor(Color.parseColor("#3C6DF8"), Color.parseColor("#3C6DF8"))
                .btnPressColor(Color.parseColor("#903C6DF8")).widthScale(0.85f).showAnim(new BounceEnter());

        this.comments_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and never reaches the caller's listener.
                MineExtensionTimeDialog.this.dismiss();
            }
        });
    }

    public void setRightButtonListener(View.OnClickListener View) {
        commit.setOnClickListener(View);
    }
}
