// Stand-in for NetEase NIM UIKit's UI: the base activity.
package com.netease.nim.uikit.common.activity;

import android.support.v7.app.AppCompatActivity;

public class UI extends AppCompatActivity {
}
