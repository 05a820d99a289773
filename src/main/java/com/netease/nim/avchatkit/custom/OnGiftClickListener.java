/*
 * Callback for a gift click, given a context and session id.
 */
package com.netease.nim.avchatkit.custom;

import android.content.Context;

/**
 * 礼物点击监听
 */

public interface OnGiftClickListener {

    void onGiftClick(Context context, String sessionId);

}
