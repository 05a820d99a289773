/*
 * Base screen for face capture. On creation it turns the launch parameters into a
 * FaceParamsHelper, and it relays resume, pause and destroy to an optional LifecycleCallback so a
 * component can follow the activity's lifecycle.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;
import android.view.Menu;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceBaseActivity extends BaseActivity {
    
    private int state;
    
    private LifecycleCallback callback;
    
    public FaceParamsHelper paramsHelper;
    
    public FaceParamsHelper getParamsHelper() {
        return paramsHelper;
    }
    
    public int getState() {
        return state;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any failure while creating, including one in super.onCreate, is reported and ends the
        // activity with error code 200 instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            initParams();
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e);
            LogUtil.e("FaceBaseActivity.onCreate:" + e.getMessage());
            finishWithError(200);
        }
    }
    
    protected void initParams() {
        paramsHelper = FaceParamsHelper.explain(getLaunchParams());
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (callback != null) {
            callback.onResume2();
        }
    }
    
    @Override
    public void onPause() {
        // The callback hears pause and destroy before the superclass handles them, and resume
        // after it.
        if (callback != null) {
            callback.onPause2();
        }
        super.onPause();
    }
    
    @Override
    public void onDestroy() {
        if (callback != null) {
            callback.onDestroy2();
        }
        super.onDestroy();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    
    /**
     * Activity和组件之间的生命周期回调通知
     */
    public interface LifecycleCallback {
        
        void onResume2();
        
        void onPause2();
        
        void onDestroy2();
    }
}
