// Stand-in for Alibaba biometrics' CrashReporter: logs the throwable.
package com.alibaba.security.biometrics.build;

import android.util.Log;

public class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable e) {
        Log.e("CrashReporter", "report", e);
    }
}
