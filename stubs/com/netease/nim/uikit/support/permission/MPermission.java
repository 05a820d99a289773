// Stand-in for NetEase NIM UIKit's MPermission: requests the missing permissions, or calls the @OnMPermissionGranted method when none is missing.
package com.netease.nim.uikit.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MPermission {

    private final Activity activity;
    private int requestCode;
    private String[] permissions;

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With any permission missing, this stub only asks the system. Unlike the library, nothing
        // here later routes the result to the granted or denied methods.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
            return;
        }
        for (Method method : activity.getClass().getMethods()) {
            OnMPermissionGranted granted = method.getAnnotation(OnMPermissionGranted.class);
            if (granted != null && granted.value() == requestCode) {
                try {
                    method.invoke(activity);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            Log.i("MPermission", (preRequest ? "before" : "after") + " request: " + permission + " granted="
                    + (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED));
        }
    }
}
