package com.fenrora.lifetime.commonutils.view.update;

import java.io.File;

/**
 * 下载器
 */
public interface IUpdateDownloader {

    /**
     * 开始下载
     * @param agent 下载代理
     * @param url 地址
     */
    void download(IDownloadAgent agent, String url, File target);

    /**
     * 取消下载
     */
    void cancel();
}
