package com.fenrora.lifetime.commonutils.versionupate.base;

import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 检查Update的回调
 */
public interface CheckCallback {

    // 检查时没有发现更新·
    void noUpdate();

    // 检查时发现新的更新
    void hasUpdate(Update update);

    //检查Update时用户忽略本次检查
    void onCheckIgnore(Update update);

    //用户忽略,终止下载
    void onUserCancel();

    //检查开始
    void onCheckStart();

    //出现异常
    void onCheckError(Throwable t);

}
