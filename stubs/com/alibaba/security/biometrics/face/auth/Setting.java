// Stand-in for Alibaba biometrics' Setting: default liveness thresholds.
package com.alibaba.security.biometrics.face.auth;

public class Setting {
    public static final int DEFAULT_TIMEOUT = 20;
    public static final int DEFAULT_NOTFACE_THRESHOLD = 5;
    public static final float DEFAULT_ACTIVE_ACTION_THRESHOLD = 0.5f;
    public static final float DEFAULT_NOTACTIVE_ACTION_THRESHOLD = 0.3f;
    public static final float DEFAULT_YAW_THRESHOLD = 0.2f;
    public static final float DEFAULT_PITCH_THRESHOLD = 0.2f;
}
