// Stand-in for the Qiniu short-video SDK's trimmer: only its trim modes are used here.
package com.qiniu.pili.droid.shortvideo;

public class PLShortVideoTrimmer {

    public enum TrimMode {
        FAST, ACCURATE
    }
}
