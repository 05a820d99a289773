// Stand-in for versionchecklib v2's DownloadBuilder: executeMission records it in lastMission, downloads nothing.
package com.allenliu.versionchecklib.v2.builder;

import android.content.Context;

import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

public class DownloadBuilder {

    public static DownloadBuilder lastMission;

    public final UIData uiData;
    public ForceUpdateListener forceUpdateListener;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        return this;
    }

    /**
     * In this stub it only records itself in lastMission; the library's executeMission starts the
     * check and download.
     */
    public void executeMission(Context context) {
        lastMission = this;
    }
}
