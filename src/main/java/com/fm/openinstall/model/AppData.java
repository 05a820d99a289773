/*
 * Serializable holder of a channel code and a custom data string, both starting as empty strings.
 */
package com.fm.openinstall.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 动态渠道、动态参数
 */
public class AppData implements Serializable {

  /**
   * 渠道编号
   */
  public String channel = "";
  /**
   * 自定义数据
   */
  public String data = "";

  public String getChannel() {
    return channel;
  }

  public String getData() {
    return data;
  }

  @Override
  public String toString() {
    return "AppData{" +
        "channel='" + channel + '\'' +
        ", data='" + data + '\'' +
        '}';
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  public void setData(String data) {
    this.data = data;
  }

  /**
   * True only when both channel and data are null or empty; one non-empty field makes it false.
   */
  public boolean isEmpty(){
    return TextUtils.isEmpty(getChannel()) && TextUtils.isEmpty(getData());
  }
}
