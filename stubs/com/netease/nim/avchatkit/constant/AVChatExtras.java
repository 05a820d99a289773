// Stand-in for NetEase avchatkit's AVChatExtras.
package com.netease.nim.avchatkit.constant;

public class AVChatExtras {

    public static final String EXTRA_ACCOUNT = "account";

    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
}
