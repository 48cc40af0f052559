// Stand-in for the NetEase NIM UIKit's pinyin search table: contact search is not used here.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {

    public static void init(Context context) {
    }

    public static void validate() {
    }
}
