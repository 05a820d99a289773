// Stand-in for NetEase avchatkit's AVChatProfile: whether a call is going on.
package com.netease.nim.avchatkit;

public class AVChatProfile {

    private static final AVChatProfile INSTANCE = new AVChatProfile();

    private boolean isAVChatting;

    public static AVChatProfile getInstance() {
        return INSTANCE;
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setAVChatting(boolean chatting) {
        isAVChatting = chatting;
    }
}
