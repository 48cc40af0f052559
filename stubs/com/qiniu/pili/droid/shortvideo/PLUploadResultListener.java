// Stand-in for the Qiniu short-video SDK's upload result listener.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadResultListener {

    void onUploadVideoSuccess(String fileInfo);

    void onUploadVideoFailed(int errorCode, String errorMessage);
}
