/*
 * Immutable event posted after a release attempt, carrying only whether it succeeded.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * EventBus 事件：发布动态结束，true 为发布成功，动态列表据此刷新。
 */
public class ReleaseDynamicEvent {

    private boolean isRelease;

    public ReleaseDynamicEvent(boolean isRelease) {
        this.isRelease = isRelease;
    }

    public boolean isRelease() {
        return isRelease;
    }
}
