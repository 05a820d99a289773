package com.netease.nim.avchatkit.socket;

/**
 * 网络请求接口层
 */
public interface MySocketInterface {
    /**
     * 获取网络数据
     *
     * @param groupName 数据请求地址
     * @param listener  回调接口
     */
    void pullDataByServer(String groupName, BaseListener listener);
}
