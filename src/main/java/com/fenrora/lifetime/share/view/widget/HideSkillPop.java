/*
 * A bubble popup with one text button whose label depends on isSkillHide. Tapping it passes that
 * flag to HideSkillPopClickListener and closes the popup. setSkillHide and setOnPopClickListener
 * must be called before showing: the label is chosen in setUiBeforShow, and the listener is called
 * without a null check.
 */
package com.fenrora.lifetime.share.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BaseBubblePopup;
import com.fenrora.lifetime.share.R;

public class HideSkillPop extends BaseBubblePopup<HideSkillPop> {

    private TextView mTvBubble;

    private boolean isSkillHide = false;

    HideSkillPopClickListener listener;

    public void setSkillHide(boolean skillHide) {
        this.isSkillHide = skillHide;
    }

    public HideSkillPop(Context context) {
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
        if (isSkillHide) {
            setTvShowContent("重新上架");
        } else {
            setTvShowContent("取消");
        }
        mTvBubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the same flag the label was chosen from, so the listener knows which of
                // the two actions was offered.
                listener.skillPopOnClik(isSkillHide);
                dismiss();
            }
        });
        super.setUiBeforShow();
    }

    public void setOnPopClickListener(HideSkillPopClickListener listener) {
        this.listener = listener;
    }

    private void setTvShowContent(String s) {
        mTvBubble.setText(s);
    }

    public interface HideSkillPopClickListener {
        void skillPopOnClik(boolean isSkillHide);
    }

}
