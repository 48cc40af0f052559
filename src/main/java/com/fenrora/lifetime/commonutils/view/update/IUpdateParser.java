package com.fenrora.lifetime.commonutils.view.update;

/**
 * 更新信息解析器
 */
public interface IUpdateParser {

    /**
     * 解析升级信息
     * @param url 网络地址
     * @throws Exception 抛出异常
     */
    UpdateInfo parse(String url) throws Exception;
}
