/*
 * Mutable static settings shared across the app: invite code, update mode, APK download address,
 * and the app ids and secret for WeChat and QQ.
 */
package com.prineto.hudiegu.data;

public class Constants {
    //邀请码（OpenInstall）
    public static String INVITE_CODE = "";
    //0 不更新，1 可选更新，2 强制更新
    public static String FORCE_UPDATE = "0";
    public static String APK_URL = "";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
