/*
 * Callbacks for call connect and hang-up, each given account, phone and name.
 */
package com.netease.nim.avchatkit.custom;

public interface OnCallEventListener {

    void onCallConnected(String account, String phone, String name);

    void onHangUp(String account, String phone, String name);
}
