// Stand-in for Alibaba biometrics' LivenessConfig: the detector settings.
package com.alibaba.security.biometrics.build;

public class LivenessConfig {

    float frameInterval;
    int timeout;
    boolean debug;
    float activeActionThreshold;
    float notActiveActionThreshold;
    int notFaceThreshold;
    float yawThreshold;
    float pitchThreshold;
    int compressQuality;

    public void setFrameInterval(float frameInterval) {
        this.frameInterval = frameInterval;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setActiveActionThreshold(float activeActionThreshold) {
        this.activeActionThreshold = activeActionThreshold;
    }

    public void setNotActiveActionThreshold(float notActiveActionThreshold) {
        this.notActiveActionThreshold = notActiveActionThreshold;
    }

    public void setNotFaceThreshold(int notFaceThreshold) {
        this.notFaceThreshold = notFaceThreshold;
    }

    public void setYawThreshold(float yawThreshold) {
        this.yawThreshold = yawThreshold;
    }

    public void setPitchThreshold(float pitchThreshold) {
        this.pitchThreshold = pitchThreshold;
    }

    public void setCompressQuality(int compressQuality) {
        this.compressQuality = compressQuality;
    }
}
