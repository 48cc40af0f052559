package com.fenrora.lifetime.commonutils.view.update;

/**
 * 升级对话框
 */
public interface IUpdateAgent {

    /**
     * 获取更新信息
     * @return 更新信息
     */
    UpdateInfo getInfo();

    /**
     * 忽略
     */
    void ignore();

    /**
     * 更新
     */
    void update();
}
