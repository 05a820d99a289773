// Stand-in for Alibaba biometrics' LivenessResult (empty).
package com.alibaba.security.biometrics.face.auth.result;

public class LivenessResult {
}
