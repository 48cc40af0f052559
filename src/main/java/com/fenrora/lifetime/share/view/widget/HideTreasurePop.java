/*
 * A bubble popup with one text button, labelled according to isTreasureHide. Tapping it passes
 * that flag to HideTreasurePopClickListener and dismisses the popup. The flag and the listener
 * must both be set before showing: setUiBeforShow picks the label when the popup opens, and the
 * click handler calls the listener without checking for null.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.fenrora.lifetime.share.R;

public class HideTreasurePop extends BaseBubblePopup<HideTreasurePop> {

    private TextView mTvBubble;

    private boolean isTreasureHide = false;

    HideTreasurePopClickListener listener;

    public void setTreasureHide(boolean treasureHide) {
        this.isTreasureHide = treasureHide;
    }

    public HideTreasurePop(Context context) {
        super(context);
    }

    @Override
    public View onCreateBubbleView() {
        View inflate = View.inflate(mContext, R.layout.pop_hide_treasure, null);
        mTvBubble = inflate.findViewById(R.id.tv_content);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The label is fixed when the popup is shown; calling setTreasureHide afterwards changes
        // the flag sent on tap but not the text.
        if (isTreasureHide) {
            setTvShowContent("取消隐藏");
        } else {
            setTvShowContent("隐藏宝物");
        }
        mTvBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.treasurePopOnClik(isTreasureHide);
                dismiss();
            }
        });
        super.setUiBeforShow();
    }

    public void setOnPopClickListener(HideTreasurePopClickListener listener) {
        this.listener = listener;
    }

    private void setTvShowContent(String s) {
        mTvBubble.setText(s);
    }

    public interface HideTreasurePopClickListener {
        void treasurePopOnClik(boolean isTreasureHide);
    }

}
