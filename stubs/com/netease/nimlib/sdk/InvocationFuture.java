// Stand-in for the NetEase NIM SDK's handle of a query whose answer comes later.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
