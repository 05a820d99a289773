/*
 * Stores beauty settings under a key in a private preferences file as a hyphen-joined string and
 * reads them back as its parts.
 */
package com.netease.nim.avchatkit.custom.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

public class SharePreferenceUtils {

    private static final String BEAUTY_SETTING = "setting_beauty";

    /**
     * 美颜设置保存
     * */
    public static void saveBeautyInfo(Context context,  String key, int beautyType, int beautyLevel, float filterLevel) {
        SharedPreferences preferences = context.getSharedPreferences(BEAUTY_SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // For example type 1, level 5 and filter 0.5 are stored as "1-5-0.5".
        String beautyInfo = beautyType + "-" + beautyLevel + "-" + filterLevel;
        editor.putString(key, beautyInfo);
        editor.apply();
        Log.e("日志","保存美颜设置"+beautyInfo);
    }

    public static String[] getBeautySettingInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(BEAUTY_SETTING, Context.MODE_PRIVATE);
        // Returns null for a missing or empty value; otherwise the parts come back as strings in
        // type, level, filter order.
        String bsf = preferences.getString(key, null);
        if (TextUtils.isEmpty(bsf)) {
            return null;
        }
        String[] beautyInfo = bsf.split("-");
        Log.e("日志","读取美颜设置"+beautyInfo.toString());
        return beautyInfo;
    }
}
