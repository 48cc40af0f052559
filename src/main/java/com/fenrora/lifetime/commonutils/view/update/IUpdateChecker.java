package com.fenrora.lifetime.commonutils.view.update;

/**
 * 检查更新器
 */
public interface IUpdateChecker {

    /**
     * 进行网络访问
     * @param agent 更新代理
     * @param url 地址
     */
    void check(ICheckAgent agent, String url);
}
