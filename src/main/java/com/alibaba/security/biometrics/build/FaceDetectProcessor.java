/*
 * Connects the generic detect step of the face auth flow to a LivenessDetector supplied by a
 * subclass, and turns the detector's callbacks into FaceDetectCallback calls. detect reads the
 * image buffer, size and rotation from the auth params and hands them to the detector. The
 * detector then calls back onFrameDetected and onMessage, since this class is its DetectListener.
 * onFrameDetected copies frame scores into a FaceDetectResult and, for frames with a face, the
 * position, success flag, best image and error codes. Both listener methods do nothing unless the
 * auth callback is a FaceDetectCallback.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.FaceDetectCallback;
import com.alibaba.security.biometrics.face.FaceDetectResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public abstract class FaceDetectProcessor
        extends DetectProcessor
        implements LivenessDetector.DetectListener {
    
    /**
     * Preview size in upright orientation, with width and height swapped for rotations of 90 and
     * 270.
     */
    protected int previewWidth;
    protected int previewHeight;
    
    public FaceDetectProcessor() {
        authType = AuthContext.AuthType.BIO_FACE;
    }
    
    @Override
    protected boolean detect(AuthContext ac) {
        try {
            byte[]  barray = ac.getAuthParams().getByteArray("K_IMG_DATA");
            int rotation = ac.getAuthParams().getInt("K_IMG_ROTATION");
            // For example, a 640x480 image at rotation 90 gives previewWidth 480 and previewHeight
            // 640. A missing key reads as 0 from Bundle.getInt.
            if (rotation == 90 || rotation == 270) {
                previewHeight = ac.getAuthParams().getInt("K_IMG_WIDTH");
                previewWidth = ac.getAuthParams().getInt("K_IMG_HEIGHT");
            } else {
                previewWidth = ac.getAuthParams().getInt("K_IMG_WIDTH");
                previewHeight = ac.getAuthParams().getInt("K_IMG_HEIGHT");
            }
            // Returns false without detecting when the subclass supplies no detector for this
            // context.
            if (getDetector(ac) == null) {
                Log.e("FaceDetectProcessor", "getDetector() fail");
                return false;
            }
            // The detector gets the raw, unswapped width and height together with the rotation and
            // the full params Bundle.
            getDetector(ac).doDetect(barray,
                    ac.getAuthParams().getInt("K_IMG_WIDTH"),
                    ac.getAuthParams().getInt("K_IMG_HEIGHT"),
                    rotation,
                    ac.getAuthParams());
            return true;
        } catch (Exception e) {
            Log.e("FaceDetectProcessor", String.valueOf(e.getMessage()));
            e.printStackTrace();
            return false;
        }
    }
    
    @Override
    public void onFrameDetected(long timestamp, FaceFrame frame) {
        if (authContext.getAuthCallback() == null
                || !(authContext.getAuthCallback() instanceof FaceDetectCallback)) {
            return;
        }
        FaceDetectCallback callback = (FaceDetectCallback) authContext.getAuthCallback();
        FaceDetectResult result = new FaceDetectResult();
        
        if (frame != null && frame.getDetectInfo() != null) {
            // Static quality is used when it is positive, and face quality otherwise if it is not
            // negative. Negative brightness or blur values are skipped, so the result keeps its
            // own values for them.
            if (frame.getDetectInfo().getStaticQuality() > 0) {
                result.setFaceQuality(frame.getDetectInfo().getStaticQuality());
            } else if (frame.getDetectInfo().getFaceQuality() >= 0) {
                result.setFaceQuality(frame.getDetectInfo().getFaceQuality());
            }
            if (frame.getDetectInfo().getBrightness() >= 0) {
                result.setBrightness(frame.getDetectInfo().getBrightness());
            }
            if (frame.getDetectInfo().getGaussianBlur() >= 0) {
                result.setGaussianBlur(frame.getDetectInfo().getGaussianBlur());
            }
            result.setImageWidth(frame.getImageWidth());
            result.setImageHeight(frame.getImageHeight());
            
            result.setPitchScore(frame.getDetectInfo().getPitchScore());
            result.setYawScore(frame.getDetectInfo().getYawScore());
            result.setMouthScore(frame.getDetectInfo().getMouthScore());
            result.setBlinkScore(frame.getDetectInfo().getBlinkScore());
            result.setLandmarkScore(frame.getDetectInfo().getLandmarkScore());
            result.setBrightDiff(frame.getDetectInfo().getBrightDiff());
            result.setBackHightLight(frame.getDetectInfo().getBackHightlight());
            result.setFaceSpeed(frame.getDetectInfo().getFaceSpeed());
        }
        
        // if hasFace is false, just callback this frame
        if (frame != null && frame.hasFace()) {
            // Face count, geometry, check result and the ext entries are filled only when the
            // frame has a face.
            result.setFacesDetected(frame.facesDetected());
            
            // Position and size are copied into new objects, so the callback cannot change the
            // frame's own rectangles.
            if (frame.getFacePos() != null) {
                result.setFacePosition(new RectF(frame.getFacePos()));
            }
            if (frame.getFaceSize() != null) {
                result.setFaceSize(new Rect(frame.getFaceSize()));
            }
            
            result.setCheckResult(frame.getDetectInfo().getCheckResult());
            
            // Success is read only when the detector put K_RESULT into the frame's exts. On
            // success, the first valid frame held by the detector supplies the best image data.
            if (frame.getExts() != null && frame.getExts().containsKey("K_RESULT")) {
                result.setSuccess(frame.getExts().getBoolean("K_RESULT", false));
                if (result.isSuccess() && getDetector(authContext).getValidFrame() != null
                        && getDetector(authContext).getValidFrame().size() > 0) {
                    result.setBestImageData(((FaceFrame) getDetector(authContext).getValidFrame().get(0)).getImageData());
                }
            }
            
            if (frame.getExts() != null && frame.getExts().containsKey("K_ERRORCODE")) {
                result.setErrors(frame.getExts().getIntArray("K_ERRORCODE"));
            }
            
        }
        
        // Called for every frame, including a null frame or one without a face, whose result then
        // carries only the scores or nothing at all.
        callback.onFaceDetected(authContext, result, frame);
        
    }
    
    @Override
    public void onMessage(int id, Bundle params) {
        if (authContext.getAuthCallback() == null
                || !(authContext.getAuthCallback() instanceof FaceDetectCallback)) {
            return;
        }
        FaceDetectCallback callback = (FaceDetectCallback) authContext.getAuthCallback();
        // The numeric message id is passed on as its decimal string.
        callback.onMessage(authContext, String.valueOf(id), params);
    }
    
    protected abstract LivenessDetector getDetector(AuthContext ac);
    
    @Override
    public LivenessDetector.DetectType onActionEnd(FaceFrame faceFrame, LivenessDetector.DetectType actionType) {
        return null;
    }
    
}
