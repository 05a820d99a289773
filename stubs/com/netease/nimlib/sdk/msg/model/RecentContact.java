// Stand-in for NetEase NIM SDK's RecentContact.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

    String getContactId();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    String getContent();

    long getTime();

    int getUnreadCount();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();
}
