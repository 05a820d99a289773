/*
 * EventBus message carrying an int tag that is set once at construction.
 */
package com.prineto.hudiegu.bean.EventBus;

public class RegisterSuccessEvent {
    private int eventTag;

    public RegisterSuccessEvent(int eventTag) {
        this.eventTag = eventTag;
    }

    public int getEventTag() {
        return eventTag;
    }
}
