// Stand-in for Alibaba biometrics' ListDetectStrategy: a given action list.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.List;

public class ListDetectStrategy extends DetectStrategy {

    final List<LivenessDetector.DetectType> actions;

    public ListDetectStrategy(List<LivenessDetector.DetectType> actions) {
        this.actions = actions;
    }
}
