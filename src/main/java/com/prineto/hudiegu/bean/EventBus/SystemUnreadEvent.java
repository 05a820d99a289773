/*
 * EventBus message carrying an unread system-message count, fixed at construction.
 */
package com.prineto.hudiegu.bean.EventBus;

public class SystemUnreadEvent {
    private int unreadCount;

    public SystemUnreadEvent(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
