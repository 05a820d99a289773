// Stand-in for NetEase avchatkit's AVChatKit: records an outgoing call and opens the (empty) call screen.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.avchatkit.custom.OnCallEventListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class AVChatKit {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String account);
    }

    public static String lastCallAccount;
    public static int lastCallType;

    private static OnCallEventListener onCallEventListener;

    /**
     * Only the account goes into the intent; displayName and source are ignored and callType is
     * only recorded, unlike the library, which passes them to the call screen.
     */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        lastCallAccount = account;
        lastCallType = callType;
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(AVChatExtras.EXTRA_ACCOUNT, account);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static UserInfoProvider getUserInfoProvider() {
        return account -> NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public static String getAccount() {
        return NimStandIn.getAccount();
    }

    public static void setOnCallEventListener(OnCallEventListener listener) {
        onCallEventListener = listener;
    }

    public static OnCallEventListener getOnCallEventListener() {
        return onCallEventListener;
    }
}
