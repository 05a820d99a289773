/*
 * Builds API URLs as BASE_URL + "api/" + key, so key "login" gives BASE_URL followed by
 * "api/login".
 */
package com.prineto.hudiegu.data;

public class DataUrl {
    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static String getUrl(String key) {
        return BASE_URL + "api/" + key;
    }

    //用户详情页前缀
    public static String GET_USER_INFO_URL() {
        // Returns "" until Global.H5Map holds a "userinfo" entry.
        return Global.getH5Url("userinfo");
    }
}
