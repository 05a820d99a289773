/*
 * Shares a link, title, description and image to QQ, a WeChat chat or WeChat Moments. The
 * constructor stores the share fields and loads the image as a Bitmap with Glide. When the load
 * succeeds or fails, it picks a WeChat sender or shareToQQ from the share flag. WeChat web-page
 * shares use the loaded bitmap as a thumbnail, or the launcher icon when there is none; text
 * shares send title, description and URL as one string. The context and the QQ listener are
 * static, so the listener's toasts and broadcast use the context stored by the most recent
 * instance.
 */
package com.prineto.hudiegu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prineto.hudiegu.R;
import com.prineto.hudiegu.data.Constants;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.wxapi.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;

public class ShareAppUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static Context mContext;
    /**
     * Target chosen at construction: 1 is QQ, 2 a WeChat chat, 3 WeChat Moments. Any other value
     * loads the image but shares nothing.
     */
    int mShareFlag;
    String mShareUrl;
    String mShareTitle;
    String mShareDesc;
    String mShareImage;
    /**
     * "1" selects a plain-text share for both WeChat targets; any other value, including null,
     * sends a web page.
     */
    private String mShareContentType;

    private IWXAPI api;

    /**
     * Static, so the QQ instance created in shareToQQ stays reachable after this object.
     */
    public static Tencent TENCENT;

    public ShareAppUtils(Context mContext, int shareFlag, String url, String title, String desc, final String image, String contentType) {
        // Writes the static field, so each new instance replaces the context that qqShareListener
        // uses for every share.
        this.mContext = mContext;
        mShareUrl = url;
        // A null or empty title falls back to the app name.
        if (TextUtils.isEmpty(title)) {
            mShareTitle = this.mContext.getResources().getString(R.string.app_name);
        } else {
            mShareTitle = title;
        }
        mShareDesc = desc;
        mShareImage = image;
        mShareFlag = shareFlag;
        mShareContentType = contentType;

        ImageView imageView = new ImageView(ShareAppUtils.mContext);
        //下载数据
        Glide.with(mContext).asBitmap().load(mShareImage).into(new SimpleTarget<Bitmap>() {
            // The share runs from this Glide callback, so constructing the object alone starts it
            // asynchronously, and no further call is needed.
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Null when reached from onLoadFailed; the web-page senders then replace it with
                // the launcher icon.
                shareBitmap = resource;
                switch (mShareFlag) {
                case 1:
                    shareToQQ();
                    break;
                case 2:
                    if ( TextUtils.equals(mShareContentType, "1")) {
                        shareTxtToWeiXin();
                    } else {
                        shareToWeiXin();
                    }
                    break;
                case 3:
                    if ( TextUtils.equals(mShareContentType, "1")) {
                        shareTxtToMoment();
                    } else {
                        shareToMoment();
                    }
                    break;
                }
            }

            // Sends a failed or missing image down the success path with a null bitmap, so the
            // share still happens.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                //图片为空或下载失败时用默认图标分享
                onResourceReady(null, null);
            }
        });

    }

    int supportApiLevel;
    Bitmap shareBitmap;

    /**
     * share to weixin
     */
    private void shareToWeiXin() {
        // A WeChat API object is created and the app registered again before every send.
        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = mShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = mShareTitle;
        msg.description = mShareDesc;
        // Fallback thumbnail; it is stored in the field, so a later web-page send from this
        // instance reuses it.
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        }
        msg.thumbData = Util.bmpToByteArray(shareBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // The chat scene is the only difference from shareToMoment, which sends the same message
        // to the timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 微信分享文字
     */
    private void shareTxtToWeiXin() {
        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        String content = mShareTitle + "-" + mShareDesc + mShareUrl;

        WXTextObject textObject = new WXTextObject();
        textObject.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * 分享文字至朋友圈
     */
    private void shareTxtToMoment() {
        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        String content = mShareTitle + "-" + mShareDesc + mShareUrl;

        WXTextObject textObject = new WXTextObject();
        textObject.text = content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // The timeline scene is the only difference from shareTxtToWeiXin.
        api.sendReq(req);
    }

    /**
     * 分享网页至朋友圈
     */
    private void shareToMoment() {
        api = WXAPIFactory.createWXAPI(mContext, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = mShareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = mShareTitle;
        msg.description = mShareDesc;
        if (shareBitmap == null) {
            shareBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        }
        msg.thumbData = Util.bmpToByteArray(shareBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享至QQ
     */
    public void shareToQQ() {
        // Creates a fresh Tencent instance on every QQ share and stores it in the static field.
        TENCENT = Tencent.createInstance(Constants.QQ_APP_ID, mContext.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", mShareTitle);
        params.putString("summary", mShareDesc);
        params.putString("targetUrl", mShareUrl);

        // A remote image is passed by URL. Anything else, including an empty image, is replaced by
        // the launcher icon saved as a PNG at "thumbnail/sharepic.png" under the app path.
        if (!TextUtils.isEmpty(mShareImage) && (mShareImage.startsWith("http") || mShareImage.startsWith("https"))) {
            params.putString("imageUrl", mShareImage);
        } else {
            String imageLocalUrl = Global.getPath(mContext) + File.separator + "thumbnail" + File.separator + "sharepic.png";
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            try {
                ImageUtils.saveImageToSD(mContext, imageLocalUrl, bmp, Bitmap.CompressFormat.PNG, 70);
                // The local path is added only if the save succeeded; after an IOException the
                // share goes ahead without an image.
                params.putString("imageLocalUrl", imageLocalUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        // The stored context is cast to Activity, so the QQ path needs an Activity as the
        // constructor's context, or a ClassCastException is thrown.
        TENCENT.shareToQQ((Activity) mContext, params, qqShareListener);
    }

    /**
     * IUiListener qqShareListener
     */
    public static IUiListener qqShareListener = new IUiListener() {
        // The callbacks below use the static mContext, meaning the context of the last instance
        // created.
        @Override
        public void onCancel() {
            Global.showToast("用户取消", mContext);
        }

        @Override
        public void onComplete(Object response) {
            // A completed QQ share is announced as a "share_success" broadcast with no extras, for
            // receivers that react to successful shares.
            Coco3gBroadcastUtils coco3gBroadcastUtils = new Coco3gBroadcastUtils(mContext);
            coco3gBroadcastUtils.sendBroadcast("share_success", null);
            return;
        }

        @Override
        public void onError(UiError e) {
            // The toast shows the SDK error message followed by its code, e.g. "msg-(-6)".
            Global.showToast(e.errorMessage + "-" + e.errorCode, mContext);
        }
    };
}
