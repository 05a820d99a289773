// Stand-in for NetEase NIM SDK's StatusCode.
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN, CONNECTING, LOGINED, KICKOUT, NET_BROKEN
}
