// Stand-in for Alibaba biometrics' LivenessConfig: the detector settings.
package com.alibaba.security.biometrics.build;

public class LivenessConfig {

    public void setFrameInterval(float frameInterval) {
    }

    public void setTimeout(int timeout) {
    }

    public void setDebug(boolean debug) {
    }

    public void setActiveActionThreshold(float activeActionThreshold) {
    }

    public void setNotActiveActionThreshold(float notActiveActionThreshold) {
    }

    public void setNotFaceThreshold(int notFaceThreshold) {
    }

    public void setYawThreshold(float yawThreshold) {
    }

    public void setPitchThreshold(float pitchThreshold) {
    }

    public void setCompressQuality(int compressQuality) {
    }
}
