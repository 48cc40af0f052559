package com.fenrora.lifetime.commonutils.view.update;

/**
 * 下载流程监听器
 */
public interface OnDownloadListener {

    /**
     * 下载开始
     */
    void onStart();

    /**
     * 下载进行时
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 下载结束
     */
    void onFinish();
}
