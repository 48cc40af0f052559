// Stand-in for the NetEase NIM SDK's session kinds.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P
}
