/*
 * App-wide static helpers and state. Screen size, user info and the H5 page map live in static
 * fields that other classes read and set; BaseActivity fills in the screen size when the first
 * activity is created. Login rests on a token serialized to a file under filesDir.
 * getTokenTimeStampHeader reads that file for request headers, and clearAllData nulls USERINFOMAP
 * and deletes it. The remaining methods are independent helpers for toasts, unit conversion,
 * version info, file sizes and URL query parsing.
 */
package com.prineto.hudiegu.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Global {
    /**
     * 0 means not measured yet; BaseActivity checks this before calling getScreenWH.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static String IMEI;
    public static String MODEL;
    //用户信息，null 表示未登录
    public static Map<String, String> USERINFOMAP;
    //H5页面地址
    public static Map<String, String> H5Map;

    /**
     * A single shared Toast, so rapid calls replace its text instead of queuing new toasts. It is
     * built on the application context so it holds no activity.
     */
    private static Toast mFastToast;
    /**
     * Cached only in this static field. The random fallback is not saved, so a new process may
     * produce a different id.
     */
    private static String mUniqueId;

    public static void getScreenWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dipTopx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 1 dip at density 1.5 gives 1.5
        // + 0.5 = 2.0, so 2 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(String msg, Context context) {
        if (context == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showFastToast(Context context, String msg) {
        if (context == null) return;
        if (mFastToast == null) {
            mFastToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            mFastToast.setText(msg);
        }
        mFastToast.show();
    }

    public static String getH5Url(String key) {
        // A missing map or a missing key both give "", never null.
        if (H5Map == null || H5Map.get(key) == null) return "";
        return H5Map.get(key);
    }

    public static String getUniqueId(Context context) {
        if (TextUtils.isEmpty(mUniqueId)) {
            mUniqueId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(mUniqueId)) {
                // Used when ANDROID_ID comes back null or empty.
                mUniqueId = UUID.randomUUID().toString();
            }
        }
        return mUniqueId;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 means the package info could not be read.
            return 0;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 序列化对象到 filesDir/key
     */
    public static void serializeData(Context context, Object obj, String key) {
        // The file is named by key inside filesDir and overwritten on each call. obj must be
        // Serializable or the cast fails. Any failure is only printed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject((Serializable) obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Object readSerializeData(Context context, String key) {
        File file = new File(context.getFilesDir(), key);
        // Returns null when the file is absent, unreadable, or holds a class that can't be loaded.
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteSerializeData(Context context, String key) {
        // A missing file is ignored, and the result of delete is not checked.
        new File(context.getFilesDir(), key).delete();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null, which counts as unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 清除登录数据
     */
    public static void clearAllData(Context context) {
        USERINFOMAP = null;
        // Once the token file is deleted, getTokenTimeStampHeader returns an empty map.
        deleteSerializeData(context, "com.prineto.hudiegutoken");
    }

    public static long getAllFileSize(List<String> paths) {
        // paths must be non-null; this sums every entry.
        return getFrontFileSize(paths, paths.size());
    }

    //前 num 个文件的大小
    public static long getFrontFileSize(List<String> paths, int num) {
        long size = 0;
        // num must not exceed paths.size(), or get throws. A missing file counts as 0 bytes, since
        // File.length returns 0 for it.
        for (int i = 0; i < num; i++) {
            size += new File(paths.get(i)).length();
        }
        return size;
    }

    //图片保存目录
    public static String getPath(Context context) {
        File dir = context.getExternalCacheDir();
        // Falls back to the internal cache when external storage is unavailable.
        if (dir == null) dir = context.getCacheDir();
        return dir.getAbsolutePath();
    }

    /**
     * 解析url中的参数
     */
    public static HashMap<String, String> parseCustomUrl(String url) {
        HashMap<String, String> map = new HashMap<>();
        // url must be non-null. Only the text after the first '?' is parsed; with no '?' the map
        // stays empty.
        int index = url.indexOf('?');
        if (index < 0) return map;
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or with an empty name are skipped. For "a?x=1&=z&w&y=%20b" the map
            // is {x=1, y= b}. A repeated name keeps its last value.
            if (eq <= 0) continue;
            try {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static Map<String, String> getTokenTimeStampHeader(Context context) {
        Map<String, String> header = new HashMap<>();
        // The cast assumes the token file holds a String.
        String token = (String) readSerializeData(context, "com.prineto.hudiegutoken");
        if (!TextUtils.isEmpty(token)) {
            header.put("token", token);
            // The timestamp is in whole seconds: 12345678 ms becomes "12345". Both headers are
            // added only when a token exists.
            header.put("timestamp", System.currentTimeMillis() / 1000 + "");
        }
        return header;
    }
}
