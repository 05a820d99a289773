// Stand-in for OpenInstall's AppInstallAdapter: onInstall when there is no error.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public abstract class AppInstallAdapter implements AppInstallListener {

    @Override
    public void onInstallFinish(AppData appData, Error error) {
        if (error == null) {
            onInstall(appData);
        }
    }

    public abstract void onInstall(AppData appData);
}
