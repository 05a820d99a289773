// Stand-in for the NetEase NIM demo's GiftChatAttachment: a gift (image url, name, count).
package com.netease.nim.demo.session.extension;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

public class GiftChatAttachment extends FileAttachment {

    public GiftChatAttachment(String url, String displayName, String extension) {
        this.url = url;
        this.displayName = displayName;
        this.extension = extension;
    }
}
