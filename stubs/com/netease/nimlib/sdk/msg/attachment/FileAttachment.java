// Stand-in for NetEase NIM SDK's FileAttachment: a file url, display name and extension.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

public class FileAttachment implements MsgAttachment {

    protected String url;
    protected String displayName;
    protected String extension;

    public String getUrl() {
        return url;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * This stub writes only url, name and ext, while the SDK's also writes size and md5.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("url", url);
        object.put("name", displayName);
        object.put("ext", extension);
        return object.toJSONString();
    }
}
