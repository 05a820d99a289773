// Stand-in for NetEase avchatkit's AVChatActivity: the call screen, empty (the call is a device + RTC service).
package com.netease.nim.avchatkit.activity;

import android.app.Activity;

public class AVChatActivity extends Activity {
}
