// Stand-in for Alibaba biometrics' FaceParamsHelper: wraps the launch Bundle.
package com.alibaba.security.biometrics.auth.params;

import android.os.Bundle;

public class FaceParamsHelper {

    private final Bundle params;

    private FaceParamsHelper(Bundle params) {
        this.params = params;
    }

    public static FaceParamsHelper explain(Bundle params) {
        return new FaceParamsHelper(params);
    }

    public Bundle getParams() {
        return params;
    }
}
