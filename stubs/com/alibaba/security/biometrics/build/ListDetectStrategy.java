// Stand-in for Alibaba biometrics' ListDetectStrategy: a given action list.
package com.alibaba.security.biometrics.build;

import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import java.util.List;

public class ListDetectStrategy extends DetectStrategy {

    public ListDetectStrategy(List<LivenessDetector.DetectType> actions) {
    }
}
