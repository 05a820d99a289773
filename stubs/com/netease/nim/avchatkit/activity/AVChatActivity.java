// Stand-in for NetEase avchatkit's AVChatActivity: the call screen, empty (the call is a device + RTC service).
// While it is open a call is going on; closing it ends the call and tells AVChatKit's OnCallEventListener.
package com.netease.nim.avchatkit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.constant.AVChatExtras;

public class AVChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AVChatProfile.getInstance().setAVChatting(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AVChatProfile.getInstance().setAVChatting(false);
        AVChatKit.getOnCallEventListener().onHangUp(getIntent().getStringExtra(AVChatExtras.EXTRA_ACCOUNT), "", "");
    }
}
