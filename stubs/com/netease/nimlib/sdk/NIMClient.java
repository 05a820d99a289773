// Stand-in for NetEase NIM SDK's NIMClient: hands out the in-memory services of NimStandIn.
package com.netease.nimlib.sdk;

public class NIMClient {

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(NimStandIn.SERVICE);
    }
}
