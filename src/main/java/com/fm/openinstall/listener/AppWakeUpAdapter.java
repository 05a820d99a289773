/*
 * Filters wake-up results: an error, null data, or data with empty channel and empty data is
 * dropped; anything else reaches onWakeUp.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

/**
 * 动态唤醒监听器适配器
 */
public abstract class AppWakeUpAdapter implements AppWakeUpListener {

  @Override
  public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error) {
    if (error != null) {
      return;
    }
    if (appData != null && !appData.isEmpty()) {
      onWakeUp(appData);
    }
  }

  public abstract void onWakeUp(AppData appData);
}
