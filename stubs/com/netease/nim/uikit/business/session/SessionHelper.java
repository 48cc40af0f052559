// Stand-in for the NetEase NIM UIKit's chat-window set-up: there are no chat windows here.
package com.netease.nim.uikit.business.session;

public class SessionHelper {

    public static void init() {
    }
}
