// Stand-in for Alibaba biometrics' LivenessDetector: the detector contract.
package com.alibaba.security.biometrics.liveness.face;

import android.os.Bundle;

import java.util.List;

public abstract class LivenessDetector {

    public enum DetectType {
        NONE(0), BLINK(1), MOUTH(2), POS_YAW(3), POS_PITCH(4);

        private final int value;

        DetectType(int value) {
            this.value = value;
        }

        public static DetectType valueOf(int value) {
            for (DetectType t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }
    }

    public interface DetectListener {

        DetectType onActionEnd(FaceFrame frame, DetectType actionType);

        void onFrameDetected(long timestamp, FaceFrame frame);

        void onMessage(int id, Bundle params);
    }

    public abstract boolean doDetect(byte[] data, int width, int height, int angle, Bundle params);

    public abstract List<FaceFrame> getValidFrame();
}
