package com.netease.nim.avchatkit.socket;

/***
 * 异步请求数据后的接口回调
 */
public interface BaseListener {
    //请求成功
    void onSuccess(BaseDataBean result);

    //请求失败
    void onFailure(BaseDataBean result);

    //请求错误
    void onError(String s);
}
