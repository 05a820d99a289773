/*
 * Wraps one camera frame and the native detection output into a FaceFrame, so the liveness code
 * can read face geometry and scores through the common interface. The constructor does all the
 * work. It keeps the raw buffer and image size, then copies fields of the DetectionResult into a
 * fresh DetectInfo, scaling the face box to the rotated image and padding both eye boxes. The
 * getters afterwards only read this stored state. Without a result, the DetectInfo stays empty and
 * no face is reported.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;
import android.graphics.RectF;

import com.alibaba.security.biometrics.liveness.face.DetectInfo;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

public class DetectedFaceFrame extends FaceFrame {
    
    protected byte[] imageData;
    protected DetectionResult detectResult;
    protected int imageWidth;
    protected int imageHeight;
    protected int imageAngle;
    
    public DetectedFaceFrame(DetectionResult detectResult, byte[] imageData, int imageWidth,
            int imageHeight, int imageAngle) {
        this.detectResult = detectResult;
        this.imageData = imageData;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageAngle = imageAngle;
        
        // Dimensions as seen after rotation: a 640x480 buffer at 90 or 270 degrees gives width 480
        // and height 640, so the face box is scaled against the upright image.
        int width, height;
        if (imageAngle != 90 && imageAngle != 270) {
            width = imageWidth;
            height = imageHeight;
        } else {
            width = imageHeight;
            height = imageWidth;
        }
        
        // A DetectInfo is set even when the result is null, so callers of getDetectInfo get an
        // empty object rather than null.
        setDetectInfo(new DetectInfo());
        if (detectResult == null) {
            return;
        }
        
        Rect faceSize = detectResult.faceSize;
        LogUtil.d("faceSize=" + detectResult.faceSize);
        detectInfo.setFaceSize(detectResult.faceSize);
        
        RectF facePosition = new RectF();
        // Divides pixel edges by the rotated size to get fractions of the frame, e.g. left 120 in
        // width 480 becomes 0.25. If either side is 1 or less, the position stays at its initial
        // values and no division is done.
        if (width > 1 && height > 1) {
            facePosition.left = (float) faceSize.left / width;
            facePosition.right = (float) faceSize.right / width;
            facePosition.top = (float) faceSize.top / height;
            facePosition.bottom = (float) faceSize.bottom / height;
        }
        detectInfo.setPosition(facePosition);
        LogUtil.d("facePosition=" + facePosition);
        
        // The eye box edges come from fixed slots of the landmarks array, cast to int. The right
        // eye reads slot 23, so the array must hold at least 24 values or the constructor throws.
        Rect leftEyeRect = new Rect();
        leftEyeRect.left = (int) detectResult.landmarks[8];
        leftEyeRect.right = (int) detectResult.landmarks[12];
        leftEyeRect.top = (int) detectResult.landmarks[11];
        leftEyeRect.bottom = (int) detectResult.landmarks[15];
        // Grows the box by an eighth of its larger side on each edge, then clamps it to the image.
        // For example, a 40x24 box gets padding 5, so left 100 becomes 95 and right 140 becomes
        // 145.
        int padding = Math.max(leftEyeRect.width(), leftEyeRect.height()) / 8;
        leftEyeRect.left = Math.max(0, leftEyeRect.left - padding);
        leftEyeRect.right = Math.min(imageWidth, leftEyeRect.right + padding);
        leftEyeRect.top = Math.max(0, leftEyeRect.top - padding);
        leftEyeRect.bottom = Math.min(imageHeight, leftEyeRect.bottom + padding);
        detectInfo.setLeftEyeRect(leftEyeRect);
        
        // Same padding and clamping as the left eye, using the next block of landmark slots.
        Rect rightEyeRect = new Rect();
        rightEyeRect.left = (int) detectResult.landmarks[16];
        rightEyeRect.right = (int) detectResult.landmarks[20];
        rightEyeRect.top = (int) detectResult.landmarks[19];
        rightEyeRect.bottom = (int) detectResult.landmarks[23];
        padding = Math.max(rightEyeRect.width(), rightEyeRect.height()) / 8;
        rightEyeRect.left = Math.max(0, rightEyeRect.left - padding);
        rightEyeRect.right = Math.min(imageWidth, rightEyeRect.right + padding);
        rightEyeRect.top = Math.max(0, rightEyeRect.top - padding);
        rightEyeRect.bottom = Math.min(imageHeight, rightEyeRect.bottom + padding);
        detectInfo.setRightEyeRect(rightEyeRect);
        
        detectInfo.setBrightness(detectResult.brightness);
        detectInfo.setFaceQuality(detectResult.faceQuality);
        detectInfo.setStaticQuality(detectResult.staticQuality);
        detectInfo.setCheckResult(detectResult.getCheckResult().getValue());
        
        detectInfo.setPitch3d(true);
        
        detectInfo.setPitchScore(detectResult.pitchScore);
        detectInfo.setYawScore(detectResult.yawScore);
        detectInfo.setMouthScore(detectResult.mouthScore);
        detectInfo.setBlinkScore(detectResult.blinkScore);
        detectInfo.setLandmarkScore(detectResult.landmarkScore);
        detectInfo.setBrightDiff(detectResult.brightDiff);
        detectInfo.setBackHightlight(detectResult.backHightlight);
        detectInfo.setFaceSpeed(detectResult.faceSpeed);
        LogUtil.d("backHightlight=" + detectResult.backHightlight);
    }
    
    @Override
    public byte[] getImageData() {
        return imageData;
    }
    
    /**
     * Reports at most one face: 1 when the result's hasFace flag is set, and 0 when it is not set
     * or there is no result.
     */
    @Override
    public int facesDetected() {
        if (detectResult != null) {
            return detectResult.hasFace ? 1 : 0;
        }
        return 0;
    }
    
    @Override
    public float getFaceQuality() {
        return detectInfo.getFaceQuality();
    }
    
    @Override
    public byte[] getCroppedFaceImageData() {
        return imageData;
    }
    
    @Override
    public byte[] getCroppedFaceImageData(int index) {
        return imageData;
    }
    
    @Override
    public byte[] getCroppedFaceImageData(Rect rect) {
        return imageData;
    }
    
    @Override
    public byte[] getCroppedFaceImageData(int i, Rect rect) {
        return imageData;
    }
    
    /**
     * Returns the fractional face box that the constructor stored in the DetectInfo.
     */
    @Override
    public RectF getFacePos() {
        if (getDetectInfo() == null) {
            return null;
        }
        return getDetectInfo().getPosition();
    }
    
    /**
     * Width, height and angle are those of the buffer as captured, before the swap used for
     * scaling.
     */
    @Override
    public int getImageWidth() {
        return imageWidth;
    }
    
    @Override
    public int getImageHeight() {
        return imageHeight;
    }
    
    @Override
    public int getImageAngle() {
        return imageAngle;
    }
}
