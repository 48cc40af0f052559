// Stand-in for the NetEase NIM SDK's user-profile service.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.Map;

public interface UserService {

    void updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
