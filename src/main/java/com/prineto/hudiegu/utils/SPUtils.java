/*
 * Stores login details, an IM token, a business-city choice and per-key ad display counters in
 * SharedPreferences. The account, token and city methods all use the same private "account_info"
 * file, so clearAccountInfo also erases the token and city saved there. Ad counters are kept
 * apart, in a preferences file named after the caller's key, as one "id,count" string.
 * saveGGShowTimes advances that count, and isGGThreeShowed compares it against a limit of three.
 * Every write goes through apply(), which updates memory at once and writes to disk in the
 * background.
 */
package com.prineto.hudiegu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {

    /**
     * Name of the single preferences file shared by the account, NIM-token and business-city
     * methods.
     */
    private static final String ACCOUNT_INFO = "account_info";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String ACCESS_TOKEN = "accesstoken";
    public static final String OPENID = "openid";
    public static final String UNIONID = "unionid";
    public static final String SHAGNWU_CITY = "shangwucity";

    /**
     * 保存帐号信息
     * @param context
     * @param username
     * @param password 不保存明文密码（清除旧值）
     * @param accesstoken
     * @param openid
     * @param unionid
     */
    public static void saveAccountInfo(Context context, String username, String password, String accesstoken, String openid, String unionid) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountInfo.edit();
        editor.putString(USERNAME, username);
        // The password is removed rather than written, so any earlier stored value is dropped.
        // getAccountInfo then returns null for it unless some other write puts that key back.
        editor.remove(PASSWORD);
        editor.putString(ACCESS_TOKEN, accesstoken);
        editor.putString(OPENID, openid);
        editor.putString(UNIONID, unionid);
        editor.apply();
    }

    /**
     * 获取帐号信息
     * @param context
     * @return
     */
    public static Map<String, String> getAccountInfo(Context context) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        // All five keys are always present in the returned map, and a missing entry maps to null,
        // so callers must null-check the values rather than rely on containsKey.
        Map<String, String> map = new HashMap<>();
        map.put(USERNAME, accountInfo.getString(USERNAME, null));
        map.put(PASSWORD, accountInfo.getString(PASSWORD, null));
        map.put(ACCESS_TOKEN, accountInfo.getString(ACCESS_TOKEN, null));
        map.put(OPENID, accountInfo.getString(OPENID, null));
        map.put(UNIONID, accountInfo.getString(UNIONID, null));
        return map;
    }

    /**
     * 清空账户信息
     * @param context
     */
    public static void clearAccountInfo(Context context) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountInfo.edit();
        // clear() empties the whole account_info file, including tokens saved by saveNimToken
        // under any key and the saved business city.
        editor.clear();
        editor.apply();
    }

    /**
     * 保存 云信token
     * @param context
     * @param key
     * @param value
     */
    public static void saveNimToken(Context context, String key, String value) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountInfo.edit();
        // The caller picks the key inside account_info, so a key equal to one of the account
        // constants overwrites that account value.
        editor .putString(key, value);
        editor.apply();
    }

    /**
     * 获取 云信token
     * @param context
     */
    public static String getNimToken(Context context, String key) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        return accountInfo.getString(key, null);
    }

    /**
     * 保存商务城市
     * @param context
     * @param parentCity 	父城市
     * @param childCity 	二级城市
     * @param townCity 	街道
     */
    public static void saveSWCity(Context context, String parentCity, String childCity, String townCity) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = accountInfo.edit();
        // The parts are joined with commas: "A", "B", "C" is stored as "A,B,C". A null part is
        // written as the text "null", and a part that contains a comma would split wrongly when
        // read back.
        editor .putString(SHAGNWU_CITY, parentCity + "," + childCity + "," + townCity);
        editor.apply();
    }

    /**
     * 获取商务城市
     * @param context
     * @return
     */
    public static String getSWCity(Context context) {
        SharedPreferences accountInfo = context.getSharedPreferences(ACCOUNT_INFO, Context.MODE_PRIVATE);
        // Returns the comma-joined string exactly as saved, or null if nothing was saved.
        return accountInfo.getString(SHAGNWU_CITY, null);
    }

    /**
     * 获取广告是否已显示过3次
     * @param context
     * @return
     */
    public static boolean isGGThreeShowed(Context context, String key, String id) {
        // A missing id counts as already shown three times, so the ad is suppressed.
        if (TextUtils.isEmpty(id)) return true;
        try {
            // The key names both the preferences file and the single entry read from it.
            SharedPreferences accountInfo = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String idAndTimes = accountInfo.getString(key, null);
            if (!TextUtils.isEmpty(idAndTimes)) {
                Log.e("日志", "1111111读取" + idAndTimes);
                String[] split = idAndTimes.split(",");
                // Worked example: with "7,2" stored and id "7", times is 2 and the method returns
                // false. After one more saveGGShowTimes the value is "7,3", and this returns true.
                if (TextUtils.equals(split[0], id)) {//id是同一个

                    int times = Integer.parseInt(split[1]);
                    if (times < 3) {
                        return false;
                    } else {
                        return true;
                    }
                } else {//id不是同一个
                    // A different stored id means a new ad whose count has not started, so it may
                    // be shown.
                    return false;
                }
            } else {//第一次
                return false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached only when the stored count is not a number, and such a value blocks the ad.
        return true;
    }

    /**
     * 保存广告展示次数
     * @param context
     * @param id
     */
    public static void saveGGShowTimes(Context context, String key, String id) {
        if (TextUtils.isEmpty(id)) return;
        try {
            SharedPreferences accountInfo = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String idAndTimes = accountInfo.getString(key, null);
            String times = "";
            if (TextUtils.isEmpty(idAndTimes)) {//第一次
                // The first showing of any ad under this key starts the count at 1, e.g. "7,1".
                times = id + "," + "1";
            } else {
                String[] split = idAndTimes.split(",");
                if (TextUtils.equals(split[0], id)) {//id是同一个
                    // The same id increments the count, so "7,2" becomes "7,3". An unparseable
                    // count throws before the editor is opened, which leaves the old value
                    // untouched.
                    times = id + "," + ( Integer.parseInt(split[1]) + 1);
                } else {//id不是同一个
                    // A new id replaces the stored pair, discarding the count of the previous ad.
                    times = id + "," + "1";
                }
            }
            SharedPreferences.Editor editor = accountInfo.edit();
            editor .putString(key, times);
            editor.apply();
            Log.e("日志", "222222保存" + times);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
