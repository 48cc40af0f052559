// Stand-in for the NetEase NIM SDK's handle of a running request.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
}
