// Stand-in for Alibaba biometrics' FaceDetectCallback.
package com.alibaba.security.biometrics.face;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.liveness.face.FaceFrame;

public interface FaceDetectCallback {

    void onFaceDetected(AuthContext context, FaceDetectResult result, FaceFrame frame);

    void onMessage(AuthContext context, String id, Bundle params);
}
