/*
 * Gift message attachment kept in the FileAttachment fields: url holds the image URL, displayName
 * the title, extension the count. toJson wraps these gift fields in an envelope with type 8, and
 * the JSON constructor reads them back from the inner gift object.
 */
package com.netease.nim.avchatkit.custom.extension;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 自定义附件 文本的 url 名称， 扩展 数量
 */

public class GiftChatAttachment1 extends FileAttachment {

    private static final String KEY_TYPE = "type";

    private static final String KEY_DATA = "data";

    private static final String KEY_NAME = "title";

    private static final String KEY_URL = "imageUrl";

    private static final String KEY_EXTENSION = "nums";

    public GiftChatAttachment1() {
        super();
    }

    public GiftChatAttachment1(JSONObject data) {
        super();
        load(data);
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored; the same JSON is produced either way.
        return packData(8, getchatGift());
    }

    private JSONObject getchatGift() {
        JSONObject obj = new JSONObject();
        try {
            // A missing title is replaced by a default gift name and a missing count by "1", so a
            // gift without a count serialises with nums "1".
            if(!TextUtils.isEmpty(displayName)){
                obj.put(KEY_NAME, displayName);
            }else{
                obj.put(KEY_NAME, "礼物");
            }
            obj.put(KEY_URL, url);
            if(!TextUtils.isEmpty(extension)){
                obj.put(KEY_EXTENSION, extension);
            }else{
                obj.put(KEY_EXTENSION, "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Expects the inner object keyed by title, imageUrl and nums, not the type/data envelope.
     */
    private void load(JSONObject data) {
        url = data.getString(KEY_URL);
        displayName = data.getString(KEY_NAME);
        extension = data.getString(KEY_EXTENSION);
    }

    /**
     * The result looks like {"type":8,"data":{...}}; a null data omits the data key.
     */
    public String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }

        return object.toJSONString();
    }
}
