// Stand-in for the Qiniu short-video SDK's audio encoding settings.
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
}
