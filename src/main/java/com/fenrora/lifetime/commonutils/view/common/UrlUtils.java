/*
 * Wraps each web address that Patterns.WEB_URL finds in a URLSpan and returns the builder; null
 * input gives an empty builder.
 */
package com.fenrora.lifetime.commonutils.view.common;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Turns the web addresses in a text into links.
 */
public class UrlUtils {

    public static SpannableStringBuilder formatUrlString(String contentStr) {
        SpannableStringBuilder builder = new SpannableStringBuilder(contentStr == null ? "" : contentStr);
        Matcher matcher = Patterns.WEB_URL.matcher(builder);
        while (matcher.find()) {
            String url = matcher.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            builder.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
