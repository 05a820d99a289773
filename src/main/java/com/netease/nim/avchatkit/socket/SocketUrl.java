/*
 * Mutable host prefix and port, joined together into the connection URI.
 */
package com.netease.nim.avchatkit.socket;

public class SocketUrl {
    public static String SOCKET_BASE_URL = "ws://203.0.113.10:";
    public static int SOCKET_PORT = 9501;
}
