/*
 * Binds one Context for registering a single dynamic broadcast receiver, sending broadcasts and
 * unregistering. The receiver reads mListener each time an intent arrives, so the listener can be
 * set before or after receiveBroadcast.
 */
package com.prineto.hudiegu.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 广播的注册、发送与注销
 */
public class Coco3gBroadcastUtils {
    private Context mContext;
    private BroadcastReceiver mReceiver;
    private OnReceiveBroadcastListener mListener;

    public Coco3gBroadcastUtils(Context context) {
        mContext = context;
    }

    /**
     * Each call builds and registers a new receiver and overwrites mReceiver, so only the most
     * recent receiver can later be unregistered.
     */
    public Coco3gBroadcastUtils receiveBroadcast(String action) {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents that arrive before a listener is set are dropped.
                if (mListener != null) {
                    mListener.receiveReturn(intent);
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(action));
        return this;
    }

    public Coco3gBroadcastUtils setOnReceivebroadcastListener(OnReceiveBroadcastListener listener) {
        mListener = listener;
        return this;
    }

    public void sendBroadcast(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        // A null bundle sends the bare action with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.sendBroadcast(intent);
    }

    public void unregisterBroadcast() {
        // The null check plus the reset below make repeated calls harmless; unregisterReceiver
        // throws if the receiver is not registered.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    public interface OnReceiveBroadcastListener {
        void receiveReturn(Intent intent);
    }
}
