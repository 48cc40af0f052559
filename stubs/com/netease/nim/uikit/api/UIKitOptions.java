// Stand-in for the NetEase NIM UIKit's options.
package com.netease.nim.uikit.api;

public class UIKitOptions {
    public String appCacheDir;
    public int messageRightBackground;
    public int messageLeftBackground;
}
