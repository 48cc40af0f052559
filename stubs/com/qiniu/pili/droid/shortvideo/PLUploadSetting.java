// Stand-in for the Qiniu short-video SDK's upload settings.
package com.qiniu.pili.droid.shortvideo;

public class PLUploadSetting {
}
