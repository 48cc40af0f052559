// Stand-in for the NetEase NIM UIKit's provider of custom push content.
package com.netease.nim.uikit.api.model;

public interface CustomPushContentProvider {
}
