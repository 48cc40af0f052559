/*
 * Builds the like line of a feed item in one call: setDatas writes a coloured heart span, then one
 * name span per user from CommentListView.userName with fullwidth commas between, and hands the
 * whole text to the view. The shared movement method is what makes the name spans react to taps.
 */
package com.fenrora.lifetime.commonutils.view.common;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.fenrora.lifetime.commonutils.bean.CommentUserBean;

import java.util.List;

/**
 * The users who liked a feed item: a heart (red when the current user is one of them, isLike
 * "Y") and their names, separated by commas. A tapped name opens that user's page.
 */
public class PraiseListView extends AppCompatTextView {

    /**
     * One instance serves every setDatas call; both colours go to CircleMovementMethod unchanged.
     */
    private final CircleMovementMethod mMovementMethod = new CircleMovementMethod(Color.parseColor("#3C6DF0"), Color.LTGRAY);

    public PraiseListView(Context context) {
        this(context, null);
    }

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<CommentUserBean> datas, String isLike) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString heart = new SpannableString("\u2665 ");
        // Any isLike other than exactly "Y", null included, gives the second colour.
        heart.setSpan(new ForegroundColorSpan("Y".equals(isLike) ? Color.parseColor("#F44336") : Color.parseColor("#999999")),
                0, heart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(heart);
        // A null or empty list leaves just the heart.
        for (int i = 0; datas != null && i < datas.size(); i++) {
            // The separator goes before every name but the first, so three users give "A，B，C".
            if (i > 0) {
                builder.append("，");
            }
            builder.append(CommentListView.userName(datas.get(i).getNickName(), datas.get(i).getId()));
        }
        setText(builder);
        setMovementMethod(mMovementMethod);
        // Taps outside the names go on to the row around the list.
        setClickable(false);
        setLongClickable(false);
        setFocusable(false);
    }
}
