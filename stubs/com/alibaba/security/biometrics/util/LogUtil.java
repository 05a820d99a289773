// Stand-in for Alibaba biometrics' LogUtil: android.util.Log.
package com.alibaba.security.biometrics.util;

import android.util.Log;

public class LogUtil {

    public static boolean ENABLE = false;

    public static void d(String msg) {
        if (ENABLE) {
            Log.d("biometrics", msg);
        }
    }

    public static void e(String msg) {
        Log.e("biometrics", msg);
    }
}
