/*
 * Uploads a log file in chunks, resuming from a character offset saved in preferences under
 * LOG_INDEX. startUpload checks the running flag and upload conditions, then uploadLog(File) reads
 * READ_LINE_ONCE lines at the saved offset and sends them through CommonBusiness, blocking on a
 * LogCountDownLatch until the asynchronous result callback counts it down or 100 seconds pass.
 * After each accepted chunk the offset advances and is saved; when no text remains the file is
 * deleted and the offset reset to 0. The calling thread stays blocked for the whole upload, and
 * cancelUpload releases the current wait.
 */
package com.tuya.smart.android.common.log;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.business.CommonBusiness;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * LogUpload:日志上传时的管理类
 */
public class LogUpload implements ILogUpload {
    private static final String          TAG = "LogUpload ggg";

    /**
     * Number of lines read per chunk and passed to readFileByLine.
     */
    private final int                    READ_LINE_ONCE;
    private final String                 mPath;
    private final boolean                mOnlyWifiUpload;
    private       CommonBusiness         mCommonBusiness;
    private       LogCountDownLatch      mCountLatch;
    /**
     * Number of attempts made for each chunk before the upload stops.
     */
    private       int                    mTryTime;
    private       Context                mContext;
    private       boolean                mStart;
    private       static final String    LOG_INDEX = "LOG_INDEX";

    /**
     * Carries one attempt's result from the callback to the thread waiting in tryUploadLog;
     * mSuccess starts false, so a timeout or cancel counts as failure. onDestroy counts down to
     * zero to release any waiter.
     */
    public static class LogCountDownLatch extends CountDownLatch {
        private boolean mSuccess;

        public LogCountDownLatch(int count) {
            super(count);
        }

        public void onDestroy() {
            while (getCount() > 0) {
                countDown();
            }
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public void setSuccess(boolean success) {
            this.mSuccess = success;
        }
    }

    public LogUpload(LogUploadBuilder logUploadBuilder) {
        mPath = logUploadBuilder.getUploadFilePath();
        READ_LINE_ONCE = logUploadBuilder.getNumLineUploadOnce();
        mContext = logUploadBuilder.getContext();
        mOnlyWifiUpload = logUploadBuilder.getOnlyWifiUpload();
        mTryTime = logUploadBuilder.getTryTimeUpload();
    }

    //上传日志逻辑
    private void uploadLog(File file) {
        // The offset is the sum of the lengths of chunks already sent, so a restarted upload skips
        // them; chunks of 120 and 80 characters leave it at 200.
        int index = PreferencesUtil.getInt(LOG_INDEX);
        long length = file.length();
        while (index < length) {
            String s = FileUtil.readFileByLine(file, index, READ_LINE_ONCE);
            // An empty read ends the loop and the file is treated as fully uploaded.
            if (TextUtils.isEmpty(s)) {
                break;
            } else {
                // Each attempt on the same chunk gets a new latch; the loop stops at the first
                // success.
                for (int i = 0; i < mTryTime; i++) {
                    tryUploadLog(s);
                    if (mCountLatch.isSuccess()) {
                        break;
                    }
                }
                // After all attempts fail, the saved offset still points at this chunk, so the
                // next startUpload resends it.
                if (!mCountLatch.isSuccess()) {
                    mStart = false;
                    return;
                }
                L.d(TAG, s);
                index = index + s.length();
                PreferencesUtil.set(LOG_INDEX, index);
                // Re-checked after each chunk, so losing Wi-Fi (when it is required) or removal of
                // the file stops between chunks with the offset kept.
                if (!canUpload()) {
                    mStart = false;
                    return;
                }
            }
        }
        uploadFinish(file);
    }

    /**
     * Deleting the file and resetting the offset together lets the next file start at 0.
     */
    private void uploadFinish(File file) {
        FileUtil.deleteFileSafely(file);
        PreferencesUtil.set(LOG_INDEX, 0);
        mStart = false;
    }

    private void tryUploadLog(String s) {

        mCountLatch = new LogCountDownLatch(1);
        try {

            // Chunks containing either marker text go through updateLog1, all others through
            // updateLog.
            if (s.contains("net_socket_ping") || s.contains("ui_download_time")) {
                uploadLog1(s);
            } else {
                uploadLog(s);
            }

            // Waits at most 100 seconds; on timeout mSuccess is still false, so the attempt counts
            // as failed.
            mCountLatch.await(100, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void uploadLog(String text) {
        L.d(TAG, "uploadLog");
        mCommonBusiness.updateLog(text, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Only error code "103" counts as a failure; any other failure response is handled
                // like success, so the chunk is treated as sent and the offset advances.
                if (TextUtils.equals(bizResponse.getErrorCode(), "103")) {
                    mCountLatch.setSuccess(false);
                    mCountLatch.countDown();
                } else {
                    onSuccess(bizResponse, bizResult, apiName);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(true);
                mCountLatch.countDown();
            }
        });
    }


    private void uploadLog1(String text) {
        L.d(TAG, "uploadLog");
        mCommonBusiness.updateLog1(text, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Unlike uploadLog, every failure response here counts as a failed attempt.
                mCountLatch.setSuccess(false);
                mCountLatch.countDown();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                mCountLatch.setSuccess(true);
                mCountLatch.countDown();
            }
        });
    }

    @Override
    public void startUpload() {
        // mStart keeps a second call from starting while an upload is running; it is cleared by
        // uploadFinish, cancelUpload, or when uploadLog stops early.
        if (mStart || !canUpload()) {
            return;
        }
        mStart = true;
        mCommonBusiness = new CommonBusiness();
        uploadLog(new File(mPath));
    }

    /**
     * 判断日志能否上传
     *
     * @return 上传
     */
    private boolean canUpload() {
        // Needs the file to exist and, when only-Wi-Fi upload is set, an active Wi-Fi connection.
        return FileUtil.isExists(mPath) && ((!mOnlyWifiUpload) || (NetworkUtil.isWifiConnected(mContext)));
    }

    @Override
    public void cancelUpload() {
        // Counting down the current latch makes a waiting attempt return at once; with mSuccess
        // unset it counts as failed.
        mStart = false;
        if (mCommonBusiness != null) {
            mCommonBusiness.onDestroy();
        }
        if (mCountLatch != null) {
            mCountLatch.countDown();
        }
    }
}
