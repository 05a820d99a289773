package com.netease.nim.avchatkit.socket;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 网络请求基本数据
 */

public class BaseDataBean implements Serializable {
    /**
     * pullDataByServer starts from an empty instance, which the socket layer then fills.
     */
    public int code;//返回状态
    public String msg;//提示语
    public String group;//请求名
    public HashMap<Object, Object> request;//请求参数
    public Object datas;//返回的数据
    public Object other;//额外的数据
    public Object response;//返回的参数值
}
