// Stand-in for versionchecklib v2's UIData.
package com.allenliu.versionchecklib.v2.builder;

public class UIData {
    public String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    /**
     * This stub drops the title, unlike the library.
     */
    public UIData setTitle(String title) {
        return this;
    }

    public UIData setContent(String content) {
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }
}
