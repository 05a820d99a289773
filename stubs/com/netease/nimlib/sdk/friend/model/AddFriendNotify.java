// Stand-in for NetEase NIM SDK's AddFriendNotify: the attachment of an AddFriend system message.
package com.netease.nimlib.sdk.friend.model;

import java.io.Serializable;

public class AddFriendNotify implements Serializable {

    public enum Event {
        RECV_ADD_FRIEND_DIRECT, RECV_ADD_FRIEND_VERIFY_REQUEST, RECV_AGREE_ADD_FRIEND, RECV_REJECT_ADD_FRIEND
    }

    private final Event event;

    public AddFriendNotify(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
