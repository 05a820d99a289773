// Stand-in for Alibaba biometrics' DetectProcessor: runs detect() for a context.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.AuthContext;

public abstract class DetectProcessor {

    protected AuthContext.AuthType authType;
    protected AuthContext authContext;

    public boolean process(AuthContext ac) {
        authContext = ac;
        return detect(ac);
    }

    protected abstract boolean detect(AuthContext ac);
}
