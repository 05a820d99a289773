/*
 * Logs the action of each received broadcast at error level under the tag "日志" (log), and does
 * nothing else.
 */
package com.prineto.hudiegu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ChatStatusChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("日志", "聊天状态改变：" + intent.getAction());
    }
}
