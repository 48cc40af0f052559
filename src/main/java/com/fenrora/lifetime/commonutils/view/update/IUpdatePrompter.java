package com.fenrora.lifetime.commonutils.view.update;

/**
 * 更新界面
 */
public interface IUpdatePrompter {

    /**
     * 升级弹窗
     * @param agent 升级代理
     */
    void prompt(IUpdateAgent agent);
}
