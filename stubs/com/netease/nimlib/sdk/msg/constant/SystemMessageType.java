// Stand-in for NetEase NIM SDK's SystemMessageType.
package com.netease.nimlib.sdk.msg.constant;

public enum SystemMessageType {
    AddFriend
}
