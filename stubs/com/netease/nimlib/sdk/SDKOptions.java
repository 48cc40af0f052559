// Stand-in for the NetEase NIM SDK's start-up options.
package com.netease.nimlib.sdk;

public class SDKOptions {
}
