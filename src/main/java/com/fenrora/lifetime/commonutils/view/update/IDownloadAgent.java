package com.fenrora.lifetime.commonutils.view.update;

/**
 * 下载更新
 */
public interface IDownloadAgent extends OnDownloadListener {

    /**
     * 获取更新信息
     * @return 更新信息
     */
    UpdateInfo getInfo();

    /**
     * 设置下载错误
     * @param error 错误
     */
    void setError(UpdateError error);
}
