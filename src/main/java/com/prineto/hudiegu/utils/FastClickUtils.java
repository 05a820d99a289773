/*
 * Debounces clicks with one static timestamp that every caller in the process shares, so a click
 * in one place can mark a click elsewhere as fast.
 */
package com.prineto.hudiegu.utils;

public class FastClickUtils {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    //1秒内重复点击返回true
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // The timestamp is updated even for fast clicks, so steady tapping at intervals under 1000
        // ms keeps returning true.
        boolean fast = currentTime - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = currentTime;
        return fast;
    }
}
