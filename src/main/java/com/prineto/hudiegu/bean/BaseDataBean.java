/*
 * Holds a server reply: a code, a message and an untyped response that callers cast, for example
 * to ArrayList or Map.
 */
package com.prineto.hudiegu.bean;

public class BaseDataBean {
    public int code;
    public String message;
    public Object response;
}
