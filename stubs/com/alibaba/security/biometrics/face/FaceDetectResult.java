// Stand-in for Alibaba biometrics' FaceDetectResult: a plain value holder.
package com.alibaba.security.biometrics.face;

import android.graphics.Rect;
import android.graphics.RectF;

public class FaceDetectResult {

    private boolean success;

    public void setFaceQuality(float faceQuality) {
    }

    public void setBrightness(float brightness) {
    }

    public void setGaussianBlur(float gaussianBlur) {
    }

    public void setImageWidth(int imageWidth) {
    }

    public void setImageHeight(int imageHeight) {
    }

    public void setPitchScore(float pitchScore) {
    }

    public void setYawScore(float yawScore) {
    }

    public void setMouthScore(float mouthScore) {
    }

    public void setBlinkScore(float blinkScore) {
    }

    public void setLandmarkScore(float landmarkScore) {
    }

    public void setBrightDiff(float brightDiff) {
    }

    public void setBackHightLight(float backHightLight) {
    }

    public void setFaceSpeed(float faceSpeed) {
    }

    public void setFacesDetected(int facesDetected) {
    }

    public void setFacePosition(RectF facePosition) {
    }

    public void setFaceSize(Rect faceSize) {
    }

    public void setCheckResult(int checkResult) {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setBestImageData(byte[] bestImageData) {
    }

    public void setErrors(int[] errors) {
    }
}
