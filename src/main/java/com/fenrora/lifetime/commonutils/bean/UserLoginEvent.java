/*
 * Immutable event with one flag; subscribers read isLogin to tell a login from a logout.
 */
package com.fenrora.lifetime.commonutils.bean;

/**
 * EventBus 事件：登录（true）或退出登录（false）。
 */
public class UserLoginEvent {

    private boolean isLogin;

    public UserLoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
