/*
 * An immutable value holding one available version: its name, its update text, its package URL and
 * whether the upgrade is forced. CheckNotifier downloads from the URL, and a subclass's dialog can
 * show the name and text.
 */
package com.fenrora.lifetime.commonutils.versionupate.model;

/**
 * 一个可升级的新版本：版本名、更新说明、安装包地址和是否强制升级。
 */
public class Update {

    private final String versionName;
    private final String updateContent;
    private final String updateUrl;
    private final boolean forced;

    public Update(String versionName, String updateContent, String updateUrl, boolean forced) {
        this.versionName = versionName;
        this.updateContent = updateContent;
        this.updateUrl = updateUrl;
        this.forced = forced;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isForced() {
        return forced;
    }
}
