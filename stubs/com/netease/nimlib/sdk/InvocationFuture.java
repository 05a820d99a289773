// Stand-in for NetEase NIM SDK's InvocationFuture: the result is delivered on the main looper.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
