// Stand-in for NetEase NIM UIKit's NimUIKit: observer registries, view-holder registrations, and the last P2P session asked for (no chat UI).
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.HashMap;
import java.util.Map;

public class NimUIKit {

    public static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> msgItemViewHolders = new HashMap<>();

    public static String lastP2PSession;

    public static NimStandIn.Observers<UserInfoObserver> getUserInfoObservable() {
        return NimStandIn.userInfoObservers;
    }

    public static NimStandIn.Observers<ContactChangedObserver> getContactChangedObservable() {
        return NimStandIn.contactChangedObservers;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        msgItemViewHolders.put(attach, viewHolder);
    }

    /**
     * Only records the account and ignores the context; the library opens a chat screen for that
     * account.
     */
    public static void startP2PSession(Context context, String account) {
        lastP2PSession = account;
    }
}
