// Stand-in for Alibaba RPSDK (real-person check): always answers AUDIT_NOT, never a pass.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String msg);
    }

    public static void start(String token, Context context, RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(AUDIT.AUDIT_NOT, "", ""));
    }
}
