// Stand-in for the NetEase NIM UIKit's base of the message-list adapter.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

public class BaseMultiItemFetchLoadAdapter {
}
