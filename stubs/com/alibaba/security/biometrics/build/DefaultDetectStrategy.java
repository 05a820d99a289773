// Stand-in for Alibaba biometrics' DefaultDetectStrategy.
package com.alibaba.security.biometrics.build;

public class DefaultDetectStrategy extends DetectStrategy {
}
