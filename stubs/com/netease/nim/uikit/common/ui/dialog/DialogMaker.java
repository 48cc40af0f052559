// Stand-in for the NetEase NIM UIKit's progress dialog helper: the stand-in shows no dialog, so there is none to close.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {

    public static void dismissProgressDialog() {
    }
}
