/*
 * Rebuilds one TextView per reply on every setDatas call. Each line is a SpannableStringBuilder
 * made of clickable name spans from userName, the reply word with a second name when the reply has
 * a target user, then the content after passing through UrlUtils.formatUrlString. All lines share
 * one CircleMovementMethod, which draws the name colour on light grey while a span is pressed.
 */
package com.fenrora.lifetime.commonutils.view.common;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrora.lifetime.commonutils.bean.ReplyVosBean;

import java.util.List;

/**
 * The replies under a feed item, one line each: "name: content", or "name回复name2: content" for
 * a reply to someone. A tapped name opens that user's page; links in the content open too.
 */
public class CommentListView extends LinearLayout {

    private static final int NAME_COLOR = Color.parseColor("#3C6DF0");
    /**
     * One instance serves every line; its pressed state covers one touched line at a time.
     */
    private final CircleMovementMethod mMovementMethod = new CircleMovementMethod(NAME_COLOR, Color.LTGRAY);

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<ReplyVosBean> datas) {
        removeAllViews();
        // A null list leaves the view empty, the same as an empty list.
        if (datas == null) {
            return;
        }
        for (ReplyVosBean reply : datas) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(userName(reply.getCommentUserName(), reply.getIdCommentUser()));
            if (!TextUtils.isEmpty(reply.getArguedUserName())) {
                // The second name is added only when the reply has a non-empty target name.
                builder.append("回复");
                builder.append(userName(reply.getArguedUserName(), reply.getIdArguedUser()));
            }
            builder.append(": ");
            // The formatted content is appended as returned, so any spans it carries stay
            // clickable through the movement method.
            builder.append(UrlUtils.formatUrlString(reply.getCommentContent()));
            TextView line = new TextView(getContext());
            line.setTextColor(Color.parseColor("#333333"));
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            line.setText(builder);
            // Set before the flags below: setting a movement method makes a TextView focusable and
            // clickable again, so this order keeps them off.
            line.setMovementMethod(mMovementMethod);
            // Taps outside the names and links go on to the row around the list.
            line.setClickable(false);
            line.setLongClickable(false);
            line.setFocusable(false);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    static SpannableString userName(String name, final String userId) {
        // A null name becomes an empty text, whose span covers nothing and so cannot be tapped.
        SpannableString text = new SpannableString(name == null ? "" : name);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The user id is captured when the span is made; tapping opens the /mine/center
                // route with it as userId.
                ARouter.getInstance().build("/mine/center").withString("userId", userId).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(NAME_COLOR);
                // The name takes its colour here and drops the underline a ClickableSpan draws by
                // default.
                ds.setUnderlineText(false);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
