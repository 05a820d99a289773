/*
 * Holds the shared, mutable state of one face liveness session: the current and previous frames,
 * action progress and counters, the result objects, and three Bundles for session, config and
 * extra data. A single process-wide instance is created lazily through getInstance and dropped by
 * clearInstance, so every caller of getInstance sees the same fields until then. Most members are
 * plain accessors. reset and resetInternal return the action-tracking fields to their starting
 * values between attempts.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.result.ActionResult;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;
import com.alibaba.security.biometrics.util.LogUtil;

public class FaceContext {
    
    /**
     * Shared instance, null until the first getInstance call and again after clearInstance.
     */
    private static FaceContext instance;
    protected FaceFrame faceFrame;
    protected FaceFrame lastFaceFrame;
    
    /**
     * 动作结果,包含了动作步骤，超时时间，动作阈值
     */
    protected ActionResult actionResult;
    protected LivenessResult livenessResult;
    
    /**
     * 动作活体检测的索引
     */
    protected int progress = 0;
    /**
     * 正在检测的动作序号
     */
    protected int actionCount = 0;
    
    /**
     * Whether the current action has finished; it is cleared by resetInternal.
     */
    private boolean actionDone;
    private boolean pending = false;
    /**
     * 因为人脸遮挡等原因导致检测失败的次数
     */
    protected int faceAttempts = 0;
    protected ActionCounter actionCounter;
    /**
     * 数据帧数
     */
    protected int frameCount = 0;
    /**
     * 活体成功，已经选帧，最优帧的标识
     */
    protected boolean bestSelected = false;
    /**
     * 帧状态
     */
    protected int frameStatus;
    /**
     * 人脸检测的最后索引
     */
    protected int lastDetectIndex;
    /**
     * Set back to 0 by resetInternal and only read through getSequence here.
     */
    protected int sequence = 0;
    /**
     * 失败的次数
     */
    protected int failCount = 0;
    /**
     * 上一次人脸的质量
     */
    protected int quality = 0;
    protected Bitmap previewBitmap = null;
    protected long timestamp = 0L;
    
    /**
     * 表示当前执行的动作序号（action当前index）
     */
    protected int stage = 0;
    
    protected Bundle sessionData;
    protected Bundle configData;
    protected Bundle extraData;
    
    public FaceContext() {
        LogUtil.d("FaceContext()");
        actionCounter = new ActionCounter();
        sessionData = new Bundle();
        configData = new Bundle();
        extraData = new Bundle();
    }
    
    /**
     * Builds the instance on first use. After clearInstance, the next call starts from a fresh
     * context with a new counter and empty Bundles.
     */
    public static FaceContext getInstance() {
        if (instance == null) {
            instance = new FaceContext();
        }
        return instance;
    }
    
    public static void clearInstance() {
        instance = null;
    }
    
    /**
     * The Bundle getters recreate a missing Bundle, so they never return null even if a field was
     * set to null.
     */
    public Bundle getExtraData() {
        if (extraData == null) {
            extraData = new Bundle();
        }
        return extraData;
    }
    
    public Bundle getConfigData() {
        if (configData == null) {
            configData = new Bundle();
        }
        return configData;
    }
    
    public void setPending(boolean pending) {
        this.pending = pending;
    }
    
    public boolean isActionDone() {
        return actionDone;
    }
    
    public void setActionDone(boolean actionDone) {
        this.actionDone = actionDone;
    }
    
    public boolean isBestSelected() {
        return bestSelected;
    }
    
    public void setBestSelected(boolean bestSelected) {
        this.bestSelected = bestSelected;
    }
    
    public FaceFrame getFaceFrame() {
        return this.faceFrame;
    }
    
    public void setFaceFrame(FaceFrame faceFrame) {
        this.faceFrame = faceFrame;
    }
    
    /**
     * The current index is the counter's count, and getNextIndex adds one to it, so a count of 2
     * gives 3.
     */
    public int getCurrentIndex() {
        return actionCounter.getCount();
    }
    
    public int getNextIndex() {
        return actionCounter.getCount() + 1;
    }
    
    public int getFaceAttempts() {
        return faceAttempts;
    }
    
    public void setFaceAttempts(int faceAttempts) {
        this.faceAttempts = faceAttempts;
    }
    
    /**
     * Creates an empty result on demand, so callers can fill it in without a null check.
     */
    public LivenessResult getLivenessResult() {
        if (livenessResult == null) {
            livenessResult = new LivenessResult();
        }
        return livenessResult;
    }
    
    public void setLivenessResult(LivenessResult livenessResult) {
        this.livenessResult = livenessResult;
    }
    
    public ActionResult getActionResult() {
        return actionResult;
    }
    
    public void setActionResult(ActionResult actionResult) {
        this.actionResult = actionResult;
    }
    
    public int getActionCount() {
        return actionCount;
    }
    
    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
    }
    
    public void incrementActionCount() {
        this.actionCount++;
    }
    
    public ActionCounter getCounter() {
        return actionCounter;
    }
    
    public int getFrameStatus() {
        return frameStatus;
    }
    
    public void setFrameStatus(int frameStatus) {
        this.frameStatus = frameStatus;
    }
    
    public int getSequence() {
        return sequence;
    }
    
    public int getLastDetectIndex() {
        return lastDetectIndex;
    }
    
    public void setLastDetectIndex(int lastDetectIndex) {
        this.lastDetectIndex = lastDetectIndex;
    }
    
    public Bundle getSessionData() {
        if (sessionData == null) {
            sessionData = new Bundle();
        }
        return sessionData;
    }
    
    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }
    
    /**
     * These setters return this so calls can be chained, e.g. setFailCount(0).setQuality(0).
     */
    public FaceContext setFailCount(int failCount) {
        this.failCount = failCount;
        return this;
    }
    
    public FaceContext setQuality(int quality) {
        this.quality = quality;
        return this;
    }
    
    public long getTimestamp() {
        return timestamp;
    }
    
    public FaceContext setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    
    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }
    
    public int getProgress() {
        return progress;
    }
    
    public FaceContext setProgress(int progress) {
        this.progress = progress;
        return this;
    }
    
    public int getStage() {
        return stage;
    }
    
    public FaceContext setStage(int stage) {
        this.stage = stage;
        return this;
    }
    
    /**
     * Full reset, which also drops the current and previous frames.
     */
    public void reset() {
        resetInternal(false);
    }
    
    /**
     * With resetConfig true the frames are kept. In both cases the config and extra Bundles are
     * emptied, while session data, progress, stage, quality and the best-frame flag keep their
     * values.
     */
    public void resetInternal(boolean resetConfig) {
        LogUtil.d("FaceContext.reset");
        // A new counter replaces the old one, so a reference obtained earlier from getCounter no
        // longer tracks this context.
        actionCounter = new ActionCounter();
        getConfigData().clear();
        getExtraData().clear();
        actionDone = false;
        actionCount = 0;
        frameStatus = -100;
        lastDetectIndex = -100;
        faceAttempts = 0;
        sequence = 0;
        if (!resetConfig) {
            faceFrame = null;
            lastFaceFrame = null;
        }
    }
}
