// Stand-in for NetEase NIM SDK's UserInfo.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {

    String getAccount();

    String getName();

    String getAvatar();
}
