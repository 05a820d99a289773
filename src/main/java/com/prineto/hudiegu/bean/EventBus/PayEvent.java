/*
 * EventBus message with an int tag; tag 11 makes MyVideosActivity reload.
 */
package com.prineto.hudiegu.bean.EventBus;

public class PayEvent {
    private int eventTag;

    public PayEvent(int eventTag) {
        this.eventTag = eventTag;
    }

    public int getEventTag() {
        return eventTag;
    }
}
