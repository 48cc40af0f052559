// Stand-in for the Qiniu short-video SDK's re-encoding trimmer: there is no encoder engine here, so saving fails.
package com.qiniu.pili.droid.shortvideo.trim;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

public class ReencodeTrimmer {
    /** Save error code when there is no encoder. */
    public static final int ERROR_NO_ENCODER = 0;

    public ReencodeTrimmer(Context context, String srcPath, String dstPath) {
    }

    public void setRange(long fromUs, long toUs) {
    }

    public void save(PLVideoSaveListener listener) {
        if (listener != null) {
            listener.onSaveVideoFailed(ERROR_NO_ENCODER);
        }
    }

    public void cancel() {
    }
}
