// Stand-in for Alibaba biometrics' BaseActivity: launch params and error exit.
package com.alibaba.security.biometrics.build;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaseActivity extends Activity {

    public Bundle getLaunchParams() {
        Bundle b = getIntent().getExtras();
        return b != null ? b : new Bundle();
    }

    public void finishWithError(int errorCode) {
        setResult(RESULT_CANCELED, new Intent().putExtra("K_ERRORCODE", errorCode));
        finish();
    }
}
