/*
 * Callback run with the message after a gift is sent.
 */
package com.netease.nim.avchatkit.custom;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 送礼物成功后处理
 */

public interface OnGiftSendSuccessedListener {

    void onGiftSendSuccessed(IMMessage message);

}
