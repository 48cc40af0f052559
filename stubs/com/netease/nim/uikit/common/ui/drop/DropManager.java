// Stand-in for the NetEase NIM UIKit's unread-badge drag helper: it holds nothing to release.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
