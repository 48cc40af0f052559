// Stand-in for the Qiniu short-video SDK's uploader: there is no upload service here, so an upload fails.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoUploader {
    /** Error code of an upload that could not reach the service. */
    public static final int ERROR_NO_SERVICE = -1;

    private PLUploadProgressListener progressListener;
    private PLUploadResultListener resultListener;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        progressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        resultListener = listener;
    }

    /**
     * File and token go unread; Qiniu's uploader sends the file with that upload token.
     */
    public void startUpload(String filePath, String token) {
        if (resultListener != null) {
            resultListener.onUploadVideoFailed(ERROR_NO_SERVICE, "上传服务不可用");
        }
    }

    public void cancelUpload() {
    }
}
