/*
 * Strips emoji from each piece of typed or pasted text before it enters the field. It walks the
 * text by code point, so a surrogate pair is judged as one character.
 */
package com.fenrora.lifetime.commonutils.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉输入中的表情符号，其余文字照常输入。
 */
public class EmojiFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Stays null until the first emoji, then takes the text before it and only the non-emoji
        // code points after it. For example, "a😀b" gives "ab". Input made only of emoji gives an
        // empty builder, so nothing is inserted.
        StringBuilder kept = null;
        for (int i = start; i < end; ) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += count;
        }
        // null keeps the input unchanged
        return kept;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)      // 表情、交通、旗帜等补充平面符号
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)        // 杂项符号和装饰符号
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || codePoint == 0xFE0F || codePoint == 0x200D;         // 变体选择符、零宽连接符
    }
}
