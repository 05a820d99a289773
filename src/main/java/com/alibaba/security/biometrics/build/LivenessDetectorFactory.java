/*
 * Builds the liveness detector and its action strategy from the face parameters, falling back to
 * Setting defaults for any key that is absent.
 */
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.face.auth.Setting;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.ArrayList;

public class LivenessDetectorFactory {
    
    public static LivenessDetector createDetector(FaceParamsHelper fph) {
        LivenessConfig lc = new LivenessConfig();
        
        // The frame interval is fixed at 100 rather than read from params, debug follows the
        // LogUtil switch, and compress quality defaults to 75 when KEY_COMPRESS_QUALITY is absent.
        lc.setFrameInterval(100.0F);
        lc.setTimeout(fph.getParams().getInt("K_TIMEOUT", Setting.DEFAULT_TIMEOUT));
        lc.setDebug(LogUtil.ENABLE);
        lc.setActiveActionThreshold(fph.getParams().getFloat("KEY_ACTIVE_ACTION_THRESHOLD",
                Setting.DEFAULT_ACTIVE_ACTION_THRESHOLD));
        lc.setNotActiveActionThreshold(fph.getParams().getFloat("KEY_NOTACTIVE_ACTION_THRESHOLD",
                Setting.DEFAULT_NOTACTIVE_ACTION_THRESHOLD));
        lc.setNotFaceThreshold(fph.getParams().getInt("K_NF_T",
                Setting.DEFAULT_NOTFACE_THRESHOLD));
        lc.setYawThreshold(fph.getParams().getFloat("KEY_YAW_THRESHOLD",
                Setting.DEFAULT_YAW_THRESHOLD));
        lc.setPitchThreshold(fph.getParams().getFloat("KEY_PITCH_THRESHOLD",
                Setting.DEFAULT_PITCH_THRESHOLD));
        lc.setCompressQuality(fph.getParams().getInt("KEY_COMPRESS_QUALITY",
                75));
        
        return new LivenessDetectorImpl(lc);
    }
    
    public static DetectStrategy createStrategy(FaceParamsHelper fph) {
        // A K_STRATEGY int array is mapped in order to detect types, so two codes give a two-step
        // ListDetectStrategy and an empty array gives an empty list. If the key is missing or its
        // value is null, the default strategy is used.
        if (fph.getParams().containsKey("K_STRATEGY")) {
            ArrayList<LivenessDetector.DetectType> list = new ArrayList<>();
            int[] actions = fph.getParams().getIntArray("K_STRATEGY");
            if (actions != null) {
                for (int i : actions) {
                    list.add(LivenessDetector.DetectType.valueOf(i));
                }
                return new ListDetectStrategy(list);
            }
        }
        
        return new DefaultDetectStrategy();
    }
}
