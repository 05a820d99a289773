// Stand-in for Alibaba biometrics' DetectStrategy (the action order).
package com.alibaba.security.biometrics.build;

public abstract class DetectStrategy {
}
