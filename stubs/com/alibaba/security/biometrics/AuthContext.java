// Stand-in for Alibaba biometrics' AuthContext: holds the auth params and callback.
package com.alibaba.security.biometrics;

import android.os.Bundle;

public class AuthContext {

    public enum AuthType { BIO_FACE }

    private final Bundle authParams;
    private final Object authCallback;

    public AuthContext(Bundle authParams, Object authCallback) {
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public Object getAuthCallback() {
        return authCallback;
    }
}
