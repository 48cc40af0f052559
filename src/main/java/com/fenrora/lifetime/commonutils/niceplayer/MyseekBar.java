/*
 * A SeekBar with the code and layout-inflation constructors, so it can be created in code or
 * declared in XML.
 */
package com.fenrora.lifetime.commonutils.niceplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 视频播放进度条，进度按 0-100 计。
 */
public class MyseekBar extends SeekBar {

    public MyseekBar(Context context) {
        super(context);
    }

    public MyseekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
