package com.fenrora.lifetime.commonutils.versionupate.base;

import com.fenrora.lifetime.commonutils.versionupate.model.Update;

/**
 * 升级策略
 */

public interface UpdateStrategy {

    //检查到的数据对比后是否显示升级提示弹窗
    boolean isShowUpdateDialog(Update update);

    //是否显示下载弹窗
    boolean isShowDownloadDialog();

    //是否自动安装
    boolean isAutoInstall();

}
