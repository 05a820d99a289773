/*
 * Empty EventBus signal; NewFriendsActivity reloads its system-message list on receiving it.
 */
package com.prineto.hudiegu.bean.EventBus;

public class SystemEvent {
}
