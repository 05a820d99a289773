// Stand-in for the QQ SDK's Tencent: nothing completes on its own; a test completes lastListener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

    public static IUiListener lastListener;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Opens no QQ screen, unlike the SDK.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastListener = listener;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        lastListener = listener;
        return 0;
    }
}
