// Stand-in for NetEase NIM SDK's FriendService.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface FriendService {

    InvocationFuture<Void> deleteFriend(String account);

    List<String> getFriendAccounts();

    boolean isMyFriend(String account);
}
