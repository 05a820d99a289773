/*
 * Plain holder for a protocol string, untyped data and a callback string.
 */
package com.prineto.hudiegu.bean;

public class Coco3gJsBean {
    public String protocol;
    public Object data;
    public String callback;
}
