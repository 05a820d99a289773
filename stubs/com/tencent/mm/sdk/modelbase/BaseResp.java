// Stand-in for the WeChat SDK's BaseResp; getType() is 1 (auth) or 5 (pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}
