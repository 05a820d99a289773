// Stand-in for Alibaba biometrics' native liveness detector: detects nothing.
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.ArrayList;
import java.util.List;

public class LivenessDetectorImpl extends LivenessDetector {

    public LivenessDetectorImpl(LivenessConfig config) {
    }

    @Override
    public boolean doDetect(byte[] data, int width, int height, int angle, Bundle params) {
        return false;
    }

    @Override
    public List<FaceFrame> getValidFrame() {
        return new ArrayList<>();
    }
}
