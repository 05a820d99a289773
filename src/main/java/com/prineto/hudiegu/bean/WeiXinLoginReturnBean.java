/*
 * Holder for a WeChat login result: openid, nickname, access token and unionid.
 */
package com.prineto.hudiegu.bean;

public class WeiXinLoginReturnBean {
    public String openid;
    public String nickname;
    public String access_token;
    public String unionid;
}
