/*
 * EventBus message carrying an unread count of recent messages, fixed at construction.
 */
package com.prineto.hudiegu.bean.EventBus;

public class RecentMsgUnreadEvent {
    private int unreadCount;

    public RecentMsgUnreadEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
