package com.fenrora.lifetime.commonutils.view.update;

/**
 * 检查更新
 */
public interface ICheckAgent {

    /**
     * 设置更新信息
     * @param input 更新信息
     */
    void setInfo(String input);

    /**
     * 设置检查错误
     * @param error 错误
     */
    void setError(UpdateError error);
}
