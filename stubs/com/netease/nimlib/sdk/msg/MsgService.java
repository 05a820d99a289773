// Stand-in for NetEase NIM SDK's MsgService.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    int getTotalUnreadCount();

    InvocationFuture<List<RecentContact>> queryRecentContacts();
}
