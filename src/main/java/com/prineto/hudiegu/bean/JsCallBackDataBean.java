/*
 * Holder with two public string fields, returnTag and app_version.
 */
package com.prineto.hudiegu.bean;

public class JsCallBackDataBean {
    public String returnTag;
    public String app_version;
}
