// Stand-in for NetEase NIM SDK's SystemMessage.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

import java.io.Serializable;

public interface SystemMessage extends Serializable {

    long getMessageId();

    SystemMessageType getType();

    String getFromAccount();

    String getContent();

    Object getAttachObject();

    long getTime();
}
