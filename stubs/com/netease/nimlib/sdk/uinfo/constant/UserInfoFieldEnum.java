// Stand-in for the NetEase NIM SDK's user-profile fields.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name, AVATAR, GENDER
}
