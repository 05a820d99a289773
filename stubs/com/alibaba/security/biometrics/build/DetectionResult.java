// Stand-in for Alibaba biometrics' native detection result: plain fields.
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;

public class DetectionResult {

    public enum CheckResult {
        OK(0);

        private final int value;

        CheckResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public boolean hasFace;
    public Rect faceSize;
    public float[] landmarks;
    public float brightness;
    public float faceQuality;
    public float staticQuality;
    public float pitchScore;
    public float yawScore;
    public float mouthScore;
    public float blinkScore;
    public float landmarkScore;
    public float brightDiff;
    public float backHightlight;
    public float faceSpeed;
    public CheckResult checkResult = CheckResult.OK;

    public CheckResult getCheckResult() {
        return checkResult;
    }
}
