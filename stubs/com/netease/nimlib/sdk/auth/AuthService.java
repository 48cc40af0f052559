// Stand-in for the NetEase NIM SDK's login service.
package com.netease.nimlib.sdk.auth;

public interface AuthService {

    void logout();
}
