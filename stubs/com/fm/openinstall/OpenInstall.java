// Stand-in for OpenInstall: install params come from setTestInstallData, posted on the main looper.
package com.fm.openinstall;

import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    private static String testInstallData = "";

    public static void setTestInstallData(String data) {
        testInstallData = data;
    }

    public static void getInstall(AppInstallListener listener) {
        AppData appData = new AppData();
        appData.setData(testInstallData);
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallFinish(appData, null));
    }
}
