// Stand-in for Alibaba biometrics' ActionCounter.
package com.alibaba.security.biometrics.build;

public class ActionCounter {

    private int count;

    public int getCount() {
        return count;
    }
}
