// Stand-in for Alibaba biometrics' ActionResult (empty).
package com.alibaba.security.biometrics.face.auth.result;

public class ActionResult {
}
