/*
 * A page container with a generated id, so that a fragment can be added to it. setReady turns the
 * drag state into one of two string resources and hands it to the listener only when the text
 * changes.
 */
package com.fenrora.lifetime.mall.widget.NextLayout;

import android.content.Context;
import android.widget.FrameLayout;

import com.fenrora.lifetime.mall.R;

/**
 * PullToNextLayout 的一页：装一个 Fragment 的容器。拖动时它的提示文字（“上拉查看图文详情”/
 * “释放查看图文详情”）经 OnTextChangeLisenter 交给页面自己显示。
 */
public class PullToNextView extends FrameLayout {

    private OnTextChangeLisenter mOnTextChangeLisenter;
    private String mText;

    public PullToNextView(Context context) {
        super(context);
        setId(generateViewId());
    }

    public void setOnTextChangeLisenter(OnTextChangeLisenter onTextChangeLisenter) {
        mOnTextChangeLisenter = onTextChangeLisenter;
    }

    /**
     * 拖过了翻页的距离为 true。
     */
    void setReady(boolean ready) {
        String text = getContext().getString(ready ? R.string.ptn_release_to_next : R.string.ptn_pull_up_to_next);
        // Comparing with the last text sent stops repeated move events from resending the same
        // string. mText starts as null, so the first call always reaches the listener.
        if (!text.equals(mText)) {
            mText = text;
            if (mOnTextChangeLisenter != null) {
                mOnTextChangeLisenter.ontextChange(text);
            }
        }
    }

    public interface OnTextChangeLisenter {
        void ontextChange(String text);
    }
}
