/*
 * A plain data holder with public fields and no logic.
 */
package com.fenrora.lifetime.commonutils.view.update;

/**
 * 更新信息：版本名、更新说明、安装包地址和是否强制更新。
 */
public class UpdateInfo {

    public String versionName;
    public String updateContent;
    public String url;
    public boolean isForce;
}
