// Stand-in for Alibaba biometrics' FaceFrame: one analysed camera frame.
package com.alibaba.security.biometrics.liveness.face;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;

public abstract class FaceFrame {

    protected DetectInfo detectInfo;
    protected Bundle exts;

    public DetectInfo getDetectInfo() {
        return detectInfo;
    }

    public void setDetectInfo(DetectInfo detectInfo) {
        this.detectInfo = detectInfo;
    }

    public boolean hasFace() {
        return facesDetected() > 0;
    }

    public Rect getFaceSize() {
        return detectInfo == null ? null : detectInfo.getFaceSize();
    }

    public Bundle getExts() {
        return exts;
    }

    public abstract byte[] getImageData();

    public abstract int facesDetected();

    public abstract float getFaceQuality();

    public abstract byte[] getCroppedFaceImageData();

    public abstract byte[] getCroppedFaceImageData(int index);

    public abstract byte[] getCroppedFaceImageData(Rect rect);

    public abstract byte[] getCroppedFaceImageData(int index, Rect rect);

    public abstract RectF getFacePos();

    public abstract int getImageWidth();

    public abstract int getImageHeight();

    public abstract int getImageAngle();
}
