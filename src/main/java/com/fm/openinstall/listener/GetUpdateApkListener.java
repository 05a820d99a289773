/*
 * Callback that receives the update APK file once fetching finishes.
 */
package com.fm.openinstall.listener;

import java.io.File;

public  interface GetUpdateApkListener {
  void onGetFinish(File apkFile);
}
