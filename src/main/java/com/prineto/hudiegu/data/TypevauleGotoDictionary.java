/*
 * Turns commands from web pages into native actions. gotoViewChoose accepts either a URL that
 * starts with indexNativeKey, whose path is the command name and whose query becomes a parameter
 * map, or a JSON string that Gson reads into a Coco3gJsBean. Either way it stores the parsed
 * command in the static mCurrCoco3gJaBean, then runs the first branch whose constant is a prefix
 * of the command name. Branches load URLs, start activities, show dialogs and popups, start
 * payments, chats, calls and face verification, and many answer the page by loading a
 * "javascript:c3_navtive_user.callback(...)" URL into mWebview with the bean's callback id. The
 * Context must be an Activity (it is cast to Activity and AppCompatActivity), setWebview must be
 * called before any branch that touches mWebview, and unregisterBoradcast releases the receiver
 * that the constructor registers.
 */
package com.prineto.hudiegu.data;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.alibaba.security.rp.RPSDK;
import com.prineto.hudiegu.activity.LoginActivity;
import com.prineto.hudiegu.activity.MyPhotosActivity;
import com.prineto.hudiegu.activity.MyVideosActivity;
import com.prineto.hudiegu.activity.VideoPlayActivity;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.alipay.AliPayUtils;
import com.prineto.hudiegu.bean.BaseDataBean;
import com.prineto.hudiegu.bean.Coco3gJsBean;
import com.prineto.hudiegu.bean.JsCallBackDataBean;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.retrofit.utils.BaseListener;
import com.prineto.hudiegu.retrofit.utils.MyBasePresenter;
import com.prineto.hudiegu.utils.Coco3gBroadcastUtils;
import com.prineto.hudiegu.utils.DateTime;
import com.prineto.hudiegu.utils.FastClickUtils;
import com.prineto.hudiegu.utils.SPUtils;
import com.prineto.hudiegu.view.EditTextItemView;
import com.prineto.hudiegu.view.MyProgressDialog;
import com.prineto.hudiegu.view.MyWebView;
import com.prineto.hudiegu.view.SendGiftPopupWindow;
import com.prineto.hudiegu.view.SharePopupWindow;
import com.prineto.hudiegu.wxapi.OpenWXPayUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用于站内界面跳转
 */

public class TypevauleGotoDictionary {

    /**
     * Set once in the constructor and cast to Activity or AppCompatActivity by most branches, so a
     * non-Activity context fails at the first such cast.
     */
    Context mContext;
    /**
     * Receives every JavaScript callback, every reload and the fallback loads; it stays null until
     * setWebview is called.
     */
    WebView mWebview;
    /**
     * Optional second view; when set, the "gotopage" branch loads into it instead of mWebview, and
     * "ban_refresh" uses it only while its current URL is empty.
     */
    MyWebView myWebView = null;

    /**
     * Static, so it is shared by every instance; it is replaced only when a prefixed URL arrives,
     * and JSON commands leave the previous map in place.
     */
    public static HashMap<String, String> mCurrHashMap;
    /**
     * Static and replaced on every call, so the dialog helpers copy its callback into a final
     * local when they open; a later command then cannot change where an earlier dialog replies.
     */
    public static Coco3gJsBean mCurrCoco3gJaBean;
    /**
     * Only the most recent progress dialog is tracked; showProgressDia closes it before it creates
     * a new one.
     */
    private MyProgressDialog myProgressDialog;

    private String indexNativeKey = "http://coco3g-app/";

    //系列跳转请求（去目的页面类型）
    private final String GOTOPAGE = "gotopage";
    //关闭当前页面
    private final String CLOSE_WINDOW = "close_window";
    //刷新当前页面
    private final String REFRESH_WINDOW = "refresh_window";
    //关闭当前页面打开新页面
    private final String CLOSE_OPEN_NEW_WINDOW = "close_open_new_window";
    //但前页面位置打开新页面
    private final String OPEN_NEW_WINDOW = "open_new_window";
    //分享
    private final String SHARE = "share";
    //打开相册
    private final String OPEN_GALLERY = "open_gallery";
    //退出系统
    private final String LOGOUT = "logout";
    //获取定位
    private final String GET_LOCATION = "getlocation";
    //加载相册
    private final String LOAD_ALBUM = "load_album";
    //显示菊花转
    private final String OPEN_LOADING = "open_loading";
    //关闭菊花转
    private final String CLOSE_LOADING = "close_loading";
    //警示消息
    private final String OPEN_ALERT = "open_alert";
    //打开带取消按钮的消息框
    private final String OPEN_CONFIRM_ALERT = "confirm";
    //显示对话框
    private final String OPEN_ALERT_DIALOG = "open_alert_dialog";
    //显示带取消按钮的对话框
    private final String OPEN_CONFIRM_DIALOG = "open_confirm_dialog";
    //下拉刷新列表（我的界面各种刷新）
    private final String PULL_REFRESH_WINDOW = "pull_refresh_window";
    //调用微信、支付宝支付
    private final String CALL_PAY = "payonline";
    //编辑对话框（包括单选、文本、日期）
    private final String CALL_EDIT_DIALOG = "prompt";
    //页面打开tab，
    private final String OPEN_TAB_VIEW = "open_tabview";
    //开始聊天
    private final String START_CHAT = "start_chat";
    //忽刷新
    private final String FORBID_REFRESH = "ban_refresh";
    //赠送礼物
    private final String SEND_GIFT = "give_gift";
    //设置右侧按钮
    private final String RIGHT_BUTTON_ITEM = "right_button_item";
    //直接全屏播放视频
    private final String OPEN_VIDEO = "open_video";
    //获取app版本号
    private final String GET_VERSION = "get_app_version";
    //智能活体检测
    private final String FACE_ACCE = "face_real";

    /**
     * Reused by every date picker; the callback overwrites only year, month and day, so the time
     * of day left from creation stays in the millis passed to the formatter.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);


    /**
     * Created on the first share command and reused afterwards; its constructor gets the map only
     * once, so later share commands show it without passing their own parameters.
     */
    SharePopupWindow mSharePopupWindow;
    /**
     * Created lazily with fixed arguments; each gift command refreshes it through initData with
     * that command's map.
     */
    SendGiftPopupWindow mSendGiftPopupWindow;
    /**
     * Replaced through setSelectedImageList; the LOAD_ALBUM branch builds its own local list under
     * the same name and leaves this field alone.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();
    /**
     * Public, so the owner can reach it; it listens for the "share_success" broadcast from
     * construction until unregisterBoradcast is called.
     */
    public Coco3gBroadcastUtils mWXShareSuccessBroadcast;

    /**
     * The receiver is registered right away, so every instance needs a matching
     * unregisterBoradcast call.
     */
    public TypevauleGotoDictionary(Context context) {
        this.mContext = context;
        mWXShareSuccessBroadcast = new Coco3gBroadcastUtils(mContext);
        mWXShareSuccessBroadcast.receiveBroadcast("share_success").setOnReceivebroadcastListener(new Coco3gBroadcastUtils.OnReceiveBroadcastListener() {
            @Override
            public void receiveReturn(Intent intent) {

            }
        });
    }

    /**
     * Must be called before dispatching, because callbacks, reloads and fallback loads all go to
     * this view.
     */
    public void setWebview(WebView mWebview) {
        this.mWebview = mWebview;
    }

    /**
     * Optional; while it is null, loads that prefer myWebView fall back to mWebview.
     */
    public void setMyWebview(MyWebView myWebview) {
        this.myWebView = myWebview;
    }

    /**
     * 点击界面条件判断
     */
    public void gotoViewChoose(String web_url) {
        // Logs the raw command before parsing, whichever of the two forms it takes.
        Log.e("日志JS_Action", web_url);
        // Stays null when the command's data is not a Map; several branches below dereference it
        // without a check and then throw a NullPointerException.
        Map<String, String> hashMap = null;

        // URL form: the query string carries the parameters, including the "callback" id used for
        // replies.
        if (web_url.startsWith(indexNativeKey)) {
            // Global.parseCustomUrl builds the parameter map; its "callback" entry becomes the
            // reply id below.
            mCurrHashMap = Global.parseCustomUrl(web_url);
            web_url = web_url.substring(indexNativeKey.length()).split("\\?")[0];
            mCurrCoco3gJaBean = new Coco3gJsBean();
            mCurrCoco3gJaBean.protocol = web_url;
            mCurrCoco3gJaBean.data = mCurrHashMap;
            mCurrCoco3gJaBean.callback = mCurrHashMap.get("callback");
        } else {
            //JS交互协议
            Gson gson = new Gson();
            // JSON form: the protocol, data and callback fields come straight from the string, and
            // malformed JSON throws out of this method.
            mCurrCoco3gJaBean = gson.fromJson(web_url, Coco3gJsBean.class);
            web_url = mCurrCoco3gJaBean.protocol;
        }
        // Only data that arrived as a Map is used as parameters; the unchecked cast assumes its
        // values are Strings.
        if (mCurrCoco3gJaBean.data instanceof Map) {
            hashMap = (Map<String, String>) mCurrCoco3gJaBean.data;
        }

        // The branches test startsWith in order and only the first match runs; "open_alert_dialog"
        // also starts with "open_alert", so its branch must stay ahead of OPEN_ALERT.
        if (web_url.startsWith(GOTOPAGE)){
            // A missing "target" makes the equals call below throw a NullPointerException.
            String target = hashMap.get("target");
            Log.e("打开当前页面", target);
            String instructions=null;
            try {
                // The URL arrives percent-encoded; UTF-8 is a charset every JVM must support, so
                // the catch is not reached in practice and the value is not left null by it.
                instructions = URLDecoder.decode(hashMap.get("url"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // "self" and any unrecognized target both load in place; only "blank" opens a separate
            // WebActivity.
            if (target.equals("self")) {
               //当前frame
                if (myWebView != null) {
                    myWebView.loadUrl(instructions);
                } else {
                    mWebview.loadUrl(instructions);
                }
            } else if (target.equals("blank")) {
                //新frame
                Intent intent = new Intent(mContext, WebActivity.class);
                // Started for a result, so the hosting activity receives it back with request code
                // 103.
                intent.putExtra("url", instructions);
                ((Activity) mContext).startActivityForResult(intent, 103);
            } else {
                if (myWebView != null) {
                    myWebView.loadUrl(instructions);
                } else {
                    mWebview.loadUrl(instructions);
                }
            }
            // Logs the decoded URL after it has been dispatched.
            Log.e("打开当前页面", instructions);
        } else if (web_url.startsWith(OPEN_GALLERY)) {
            // An effectively final copy is needed because the permission lambda captures it.
            Map<String, String> finalHashMap = hashMap;
            // Asks for the CAMERA permission first; if it is denied, or is_shoot is "1", nothing
            // opens and the page gets no reply.
            new RxPermissions((AppCompatActivity) mContext)
                    .request(Manifest.permission.CAMERA)
                    .subscribe((granted) -> {
                        if (granted) {
                            // Only a value other than "1" for is_shoot opens the picker; need_nums
                            // and file_type are passed through unparsed.
                            if (!TextUtils.equals("1", finalHashMap.get("is_shoot"))) {
                                String need_nums = finalHashMap.get("need_nums");
                                String file_type = finalHashMap.get("file_type");
                                openGallery(need_nums, file_type);
                            }
                        }
                    });
        } else if (web_url.startsWith(SHARE)) {
            //分享
            if (hashMap == null) return;
            // Built only on the first share, with that command's map.
            if (mSharePopupWindow == null) {
                mSharePopupWindow = new SharePopupWindow(mContext, hashMap);
            }
            // The popup is anchored to the activity's content root and placed at the bottom
            // centre.
            final View view = ((Activity) mContext).findViewById(android.R.id.content);
            mSharePopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Passes 0.7f to the popup's own setWindowAlpha while it shows.
            mSharePopupWindow.setWindowAlpha(0.7f);
        } else if (web_url.startsWith(CLOSE_WINDOW)) {
            //关闭页面
            ((Activity) mContext).finish();
        } else if (web_url.startsWith(REFRESH_WINDOW)) {
            //刷新当前页面
            mWebview.reload();
        } else if (web_url.startsWith(CLOSE_OPEN_NEW_WINDOW)) {
            //关闭当前页面打开新页面 （）
            try {
                // "login".equalsIgnoreCase tolerates a null tag, but the second test does not; a
                // null tag throws here, the catch logs it, and the finish() after the catch still
                // closes the page in every case.
                String newtag = hashMap.get("newtag");
                // Only "login" and "nologin" go to the login screen; any other tag just closes the
                // current page.
                if ("login".equalsIgnoreCase(newtag) || newtag.equalsIgnoreCase("nologin")) {
                    //跳转到登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                    // The page is told the command is done before it closes; the callback id is
                    // placed raw inside single quotes.
                    mWebview.loadUrl("javascript:c3_navtive_user.callback('" + mCurrCoco3gJaBean.callback + "')");
                    //延时清除数据并退出云信
                    new Handler().postDelayed(() -> {
                        Global.clearAllData(mContext);
                        NIMClient.getService(AuthService.class).logout();
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Activity) mContext).finish();
        } else if (web_url.startsWith(OPEN_NEW_WINDOW)) {
            // No null check here: a command without "newtag" throws a NullPointerException out of
            // gotoViewChoose.
            String newtag = hashMap.get("newtag");
            if (newtag.equalsIgnoreCase("yanzhaoku")) {
                Intent intent = new Intent(mContext, MyPhotosActivity.class);
                // The photo and video libraries read the user id from "data", while the call tags
                // below read it from "user_id".
                intent.putExtra("userid", hashMap.get("data"));
                mContext.startActivity(intent);
            } else if (newtag.equalsIgnoreCase("shipinku")) { // 打开视频库
                Intent intent = new Intent(mContext, MyVideosActivity.class);
                intent.putExtra("userid", hashMap.get("data"));
                mContext.startActivity(intent);
            } else if (newtag.equalsIgnoreCase("open_video")) { // 打开视频通话
                // Type 3 maps to a video call; openAudioVideoChat treats any value other than 2 as
                // video.
                openAudioVideoChat(3, hashMap.get("user_id"));
            } else if (newtag.equalsIgnoreCase("open_audio")) { // 打开音频通话
                // Type 2 selects a voice call.
                openAudioVideoChat(2, hashMap.get("user_id"));
            } else if (newtag.equalsIgnoreCase("login") || newtag.equalsIgnoreCase("nologin")) {
                //跳转到登录
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                // Unlike close_open_new_window, this path does not clear local data; after 1000 ms
                // it only finishes the page and logs out of NIM.
                new Handler().postDelayed(() -> {
                    ((Activity) mContext).finish();
                    NIMClient.getService(AuthService.class).logout();
                }, 1000);
            }
        } else if (web_url.startsWith(LOGOUT)) {
            //退出系统
            //跳转到登录
            Intent intent = new Intent(mContext, LoginActivity.class);
            // The login screen starts first, and the page receives its callback right away.
            mContext.startActivity(intent);
            mWebview.loadUrl("javascript:c3_navtive_user.callback('" + mCurrCoco3gJaBean.callback + "')");
            //延时清除账号数据并退出云信
            new Handler().postDelayed(() -> {
                SPUtils.clearAccountInfo(mContext);
                Global.clearAllData(mContext);
                NIMClient.getService(AuthService.class).logout();
            }, 1000);
        } else if (web_url.startsWith(PULL_REFRESH_WINDOW)) { // 刷新列表
            // A new Coco3gBroadcastUtils sends "return_update_flag" with no payload; the radio
            // dialog sends the same broadcast after a choice.
            new Coco3gBroadcastUtils(mContext).sendBroadcast("return_update_flag", null);
        } else if (web_url.startsWith(GET_LOCATION)) {
            //获取定位
            Global.showToast("获取经纬度还未做好", mContext);
        } else if (web_url.startsWith(LOAD_ALBUM)) {
            //加载相册
            String pic = hashMap.get("pic");
            // With no "pic" value the branch returns without previewing anything.
            if (TextUtils.isEmpty(pic)) return;
            // Example: "a.jpg,b.jpg" gives two LocalMedia entries whose paths are "a.jpg" and
            // "b.jpg".
            String[] pics = pic.split(",");
            ArrayList<LocalMedia> selectList = new ArrayList<>();
            for (int i = 0; i < pics.length; i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pics[i]);
                selectList.add(localMedia);
            }
            // "index" must be an integer string; a missing or non-numeric value makes
            // Integer.parseInt throw a NumberFormatException.
            int index = Integer.parseInt(hashMap.get("index"));
            // Opens the picture selector's preview at that position in the list.
            PictureSelector.create((Activity) mContext).externalPicturePreview(index, selectList);
        } else if (web_url.startsWith(OPEN_LOADING)) {
            //显示菊花转
            String title = hashMap.get("title");
            // An empty title shows no loading dialog at all.
            if (TextUtils.isEmpty(title)) return;
            // Any previous loading dialog is closed before the new one appears.
            showProgressDia(title);
        } else if (web_url.startsWith(CLOSE_LOADING)) {
            //关闭菊花转
            closeProgressDia();
        } else if (web_url.startsWith(OPEN_CONFIRM_ALERT)) {
            //显示对话框
            openAlertDialog(hashMap.get("title"), hashMap.get("message"), mCurrCoco3gJaBean.callback, true);
        } else if (web_url.startsWith(OPEN_ALERT_DIALOG)) {
            //显示对话框
            openAlertDialog(hashMap.get("title"), hashMap.get("message"), mCurrCoco3gJaBean.callback, false);
        } else if (web_url.startsWith(OPEN_ALERT)) {
            //显示短消息
            Global.showToast(hashMap.get("message"), mContext);
        } else if (web_url.startsWith(OPEN_CONFIRM_DIALOG)) {
            //显示对话框
            openAlertDialog(hashMap.get("title"), hashMap.get("message"), mCurrCoco3gJaBean.callback, true);
        } else if (web_url.startsWith(CALL_PAY)) {
            // The catch covers a missing "type", which fails on equalsIgnoreCase, and a missing or
            // non-numeric "price", which fails in Float.parseFloat.
            try {
                // Only "alipay" and "weixin" (compared without case) start a payment; any other
                // type does nothing.
                String type = hashMap.get("type");
                if (type.equalsIgnoreCase("alipay")) { // 支付宝
                    // The price string is parsed to a float before it is handed to the payment
                    // helper.
                    new AliPayUtils(mContext).payV2(hashMap.get("orderid"), hashMap.get("goodsname"), hashMap.get("goodsdetail"), Float.parseFloat(hashMap.get("price")));
                } else if (type.equalsIgnoreCase("weixin")) { // 微信
                    // The WeChat path builds the helper with the same four order fields and then
                    // calls pay().
                    new OpenWXPayUtils(mContext,
                            hashMap.get("orderid"),
                            hashMap.get("goodsname"),
                            hashMap.get("goodsdetail"),
                            Float.parseFloat(hashMap.get("price"))).setOnPayCompleteListener((errCode) -> {
                    }).pay();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (web_url.startsWith(CALL_EDIT_DIALOG)) {//编辑对话框
            // callEditDialog handles a null map itself, so no check is needed here.
            callEditDialog(hashMap);
        } else if (web_url.startsWith(OPEN_TAB_VIEW)) {
            //可切换的页面 拿不准哪个界面用到这个
        } else if (web_url.startsWith(START_CHAT)) {
            // Without parameters the chat is not started and nothing is shown.
            if (hashMap == null) return;
            // The receiving user id comes from "touserid" and may be null if the page omits it.
            String userId = hashMap.get("touserid");
            //如果是在线点点
            if (TextUtils.equals(Global.USERINFOMAP.get("gender"), "1")) {
                //如果未自拍认证
                if (TextUtils.equals(Global.USERINFOMAP.get("selfie"), "0")) {
                    // When the stored user info has gender "1" and selfie "0", this prompt
                    // replaces the chat, exactly as in openAudioVideoChat.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("提示");
                    builder.setMessage("请先进行自拍认证");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming opens the selfie page in a WebActivity, or does nothing
                            // when Global.getH5Url returns an empty URL.
                            String url = Global.getH5Url("selfie");
                            if (TextUtils.isEmpty(url)) return;
                            Intent intent = new Intent(mContext, WebActivity.class);
                            intent.putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.create().show();
                    // The chat is not started while this prompt is showing.
                    return;
                }
                // Reached only by a gender "1" user whose selfie value is not "0".
                NimUtils.getInstance(mContext).startChat(userId);
            } else {
                // Any other gender starts the chat with no selfie check.
                NimUtils.getInstance(mContext).startChat(userId);
            }
        } else if (web_url.startsWith(FORBID_REFRESH)) {
            // 忽刷新前往地址
            if (hashMap.get("target").equals("self")) {
                // Unlike gotopage, the URL is loaded undecoded, and myWebView is used only while
                // its current URL is empty.
                if (myWebView != null && TextUtils.isEmpty(myWebView.getCurrentUrl())) {
                    myWebView.loadUrl(hashMap.get("url"));
                } else {
                    // Loads with the extra request headers from Global.getTokenTimeStampHeader,
                    // which gotopage loads do not send.
                    mWebview.loadUrl(hashMap.get("url"), Global.getTokenTimeStampHeader(mContext));
                }
            } else if (hashMap.get("target").equals("blank")) {
                // 打开新的页面 刷新的前一页面
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", hashMap.get("url"));
                // The new WebActivity receives "pulldown" as true and is started for a result with
                // request code 103.
                intent.putExtra("pulldown", true);
                ((Activity) mContext).startActivityForResult(intent, 103);
            } else {
                if (myWebView != null && TextUtils.isEmpty(myWebView.getCurrentUrl())) {
                    myWebView.loadUrl(hashMap.get("url"));
                } else {
                    mWebview.loadUrl(hashMap.get("url"), Global.getTokenTimeStampHeader(mContext));
                }
            }
        } else if (web_url.startsWith(SEND_GIFT)) {
            //赠送礼物
            if (mSendGiftPopupWindow == null) {
                // Built once with fixed arguments and reused by later gift commands.
                mSendGiftPopupWindow = new SendGiftPopupWindow(mContext, "1", "");
            }
            final View view = ((Activity) mContext).findViewById(android.R.id.content);
            mSendGiftPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            mSendGiftPopupWindow.setWindowAlpha(0.6f);
            // initData runs after the popup is shown, each time with the current command's map.
            mSendGiftPopupWindow.initData(1, hashMap);
            // The listener is replaced on every gift command, so only one is active at a time.
            mSendGiftPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss the popup refreshes its own view and then the page reloads.
                    mSendGiftPopupWindow.updateView();
                    mWebview.reload();
                }
            });
        } else if (web_url.startsWith(RIGHT_BUTTON_ITEM)) {
            //配置右侧按钮
            configureToolbarRight(mCurrCoco3gJaBean);
        } else if (web_url.startsWith(OPEN_VIDEO)) {
            //直接全屏播放视频
            String url = hashMap.get("url");
            // The "thumb" value is passed as the video's cover image, next to the video URL.
            String img = hashMap.get("thumb");
            Intent intent = new Intent(mContext, VideoPlayActivity.class);
            intent.putExtra("videourl", url);
            intent.putExtra("videothumb", img);
            // Starts the player directly and sends no reply to the page.
            mContext.startActivity(intent);
        } else if (web_url.startsWith(GET_VERSION)) {
            //获取app版本信息
            JsCallBackDataBean jsCallBackDataBean = new JsCallBackDataBean();
            // The callback id is stored in the payload as returnTag and also passed as the first
            // callback argument.
            jsCallBackDataBean.returnTag = mCurrCoco3gJaBean.callback;
            jsCallBackDataBean.app_version = Global.getAppVersion(mContext);
            // The JSON text is placed inside single quotes as the second argument to the page
            // callback.
            String s = new Gson().toJson(jsCallBackDataBean);
            String format_url = "javascript: c3_navtive_user.callback('" + mCurrCoco3gJaBean.callback + "','" + s + "');";
            // Example: callback "cb1" and payload {"returnTag":"cb1",...} produce "javascript:
            // c3_navtive_user.callback('cb1','{...}');".
            mWebview.loadUrl(format_url);
        } else if (web_url.startsWith(FACE_ACCE)) {
            //获取活体
            String aliOpenToken = hashMap.get("aliopenai_token");
            // Only the token is checked; a missing ticketId is still passed on and later reported
            // to the server as null.
            String ticketId = hashMap.get("ticketId");
            if (!TextUtils.isEmpty(aliOpenToken))
                startRenZheng(aliOpenToken, ticketId);
        }
    }

    /**
     * 显示加载框
     */
    private void showProgressDia(String msg) {
        // Closing first keeps only one dialog referenced and showing.
        closeProgressDia();
        myProgressDialog = MyProgressDialog.show(mContext, msg, false, true);
    }

    /**
     * 关闭加载框
     */
    private void closeProgressDia() {
        // Any exception from dismiss is logged and ignored, so closing never breaks the command
        // flow.
        try {
            if (myProgressDialog != null && myProgressDialog.isShowing()) {
                myProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored list reference; no other method in this class reads it.
     */
    public void setSelectedImageList(ArrayList<LocalMedia> images) {
        this.selectList = images;
    }

    /**
     * 打开相册选取选取相册
     *
     * @param maxnum  最大选择数量
     * @param fileType 文件类型，"1"为选取视频，其他为选取图片
     */
    public void openGallery(String maxnum, String fileType) {
        // file_type "1" picks exactly one video, with no cropping and no compression, whatever
        // maxnum says.
        if (TextUtils.equals(fileType, "1")) {
            PictureSelector.create((Activity) mContext)
                    .openGallery(PictureMimeType.ofVideo())
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        } else {
            // An empty count opens nothing; a non-numeric count throws a NumberFormatException
            // from parseInt.
            if (TextUtils.isEmpty(maxnum)) return;
            int nowNum = Integer.parseInt(maxnum);
            // Exactly 1 picks a single image cropped to a square; any other number, including 0 or
            // a negative, goes to multi-select with that maximum.
            if (nowNum == 1) {
                // The result comes back to the hosting activity's onActivityResult with
                // PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create((Activity) mContext)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(4)// 每行显示个数 int
                        .previewImage(true)// 是否可预览图片 true or false
                        .isCamera(true)// 是否显示拍照按钮 true or false
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(true)// 是否裁剪 true or false
                        .compress(false)// 是否压缩 true or false
                        .minimumCompressSize(500)// 小于500kb的图片不压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                        .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            } else {
                // Multi-select compresses the chosen images and turns cropping off.
                PictureSelector.create((Activity) mContext)
                        .openGallery(PictureMimeType.ofImage())// 全部[PictureMimeType.ofAll()]、图片[PictureMimeType.ofImage()]、视频[PictureMimeType.ofVideo()]、音频[PictureMimeType.ofAudio()]
                        .maxSelectNum(nowNum)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            }
        }
    }

    /**
     * 打开消息提示框
     *
     * @param title
     * @param message
     * @param callback
     * @param isShowCancel
     */
    public void openAlertDialog(String title, String message, String callback, boolean isShowCancel) {
        // Only the confirm button replies to the page; cancel, when shown, closes the dialog
        // without any callback.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("确定", (dialog, which) -> {
            // The callback id is embedded in single quotes and no value is sent back.
            String format_url = "javascript:c3_navtive_user.callback('" + callback + "');";
            mWebview.loadUrl(format_url);
        });
        if (isShowCancel) {
            alertDialog.setNegativeButton("取消", null);
        }
        alertDialog.create().show();
    }

    /**
     * 编辑对话框（单选、文本、日期）
     */
    private void callEditDialog(Map<String, String> hashMap) {
        // Requires "format": "radio" needs "primaryValues", "text" may carry a "type", and any
        // other format shows nothing.
        if (hashMap == null) return;
        String defaultValue = hashMap.get("defaultValue");
        String format = hashMap.get("format");
        //单选
        if ("radio".equalsIgnoreCase(format)) {
            String primaryValues = hashMap.get("primaryValues");
            if (TextUtils.isEmpty(primaryValues)) return;
            openRadioDialog(defaultValue, primaryValues, hashMap);
        } else if ("text".equalsIgnoreCase(format)) {
            String type = hashMap.get("type");
            // With no type a free-text box opens; any non-empty type is treated as a date format.
            if (TextUtils.isEmpty(type)) {//无类型即文本编辑框
                openTextDialog(defaultValue, hashMap);
            } else {//有时间类型即日历选择
                openDateTimeDialog(defaultValue, type, hashMap);
            }
        }

    }

    /**
     * 单选对话框
     *
     * @param defaultValue
     * @param primaryValues
     */
    private void openRadioDialog(String defaultValue, String primaryValues, Map<String, String> hashMap) {
        // Left null when decoding or parsing fails, which makes the method return below without a
        // dialog.
        ArrayList<LinkedTreeMap> datas = null;
        try {
            // primaryValues is URL-decoded and then parsed as a JSON array of objects with "id"
            // and "name".
            String pValues = URLDecoder.decode(primaryValues, "utf-8");
            Gson gson = new Gson();
            datas = gson.fromJson(pValues, new TypeToken<ArrayList<LinkedTreeMap<String, String>>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed parse or an empty array shows no dialog and sends no reply.
        if (datas == null || datas.size() <= 0) return;
        final String[] choices = new String[datas.size()];
        final String ids[] = new String[datas.size()];
        // Stays 0 when no id matches defaultValue, so the first option is preselected.
        int currCheckIndex = 0;
        // Captured now so the reply goes to this command even if another arrives first.
        final String callback = mCurrCoco3gJaBean.callback;
        for (int i = 0; i < datas.size(); i++) {
            LinkedTreeMap o = datas.get(i);
            // Example: [{"id":"3","name":"A"},{"id":"5","name":"B"}] with defaultValue "5" gives
            // choices A and B and preselects index 1.
            choices[i] = (String) o.get("name");
            // Appending "" turns a missing id into the string "null".
            ids[i] = (String) o.get("id") + "";
            if (ids[i].equalsIgnoreCase(defaultValue)) {
                currCheckIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("单选");
        // Tapping an option replies at once; there is no confirm button.
        builder.setSingleChoiceItems(choices, currCheckIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //请将返回值拼接好后返回给JS
                String format_url = "javascript:c3_navtive_user.callback('" + callback + "','" + ids[which] + "');";
                // Sends the chosen option's id, not its name.
                mWebview.loadUrl(format_url);
                // Dismisses after replying, then asks lists to refresh through the broadcast.
                dialog.dismiss();
                //刷新页面
                new Coco3gBroadcastUtils(mContext).sendBroadcast("return_update_flag", null);
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }


    /**
     * 文本输入对话框
     *
     * @param defaultValue
     * @param hashMap
     */
    private void openTextDialog(String defaultValue, Map<String, String> hashMap) {
        // Prefilled with defaultValue; the cancel button and back-out send no reply.
        EditTextItemView editText = new EditTextItemView(mContext, null);
        // Captured now so the reply goes to this command even if another arrives first.
        final String callback = mCurrCoco3gJaBean.callback;
        editText.setText(defaultValue);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setTitle("信息")//标题
                .setView(editText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //获取EditView中的输入内容
                        String text = editText.getText();
                        //转义后放入JS字符串，避免输入内容被当作脚本执行
                        if (text != null) {
                            // Backslashes are doubled before quotes are escaped; the other order
                            // would double the backslash just added, for example it's becomes
                            // it\'s here.
                            text = text.replace("\\", "\\\\").replace("'", "\\'");
                        }
                        //请将返回值拼接好后返回给JS
                        String format_url = "javascript:c3_navtive_user.callback('" + callback + "','" + text + "');";
                        // The callback id itself is inserted without this escaping.
                        mWebview.loadUrl(format_url);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        alert.setCancelable(true);
        alert.create().show();
    }


    /**
     * 打开日期选择器
     *
     * @param defaultValue
     * @param timetype
     * @param hashMap
     */
    private void openDateTimeDialog(String defaultValue, String timetype, Map<String, String> hashMap) {
        // Default date 2000-01-01 is used when defaultValue is empty.
        int year = 2000;
        int month = 1;
        int day = 1;
        final String callback = mCurrCoco3gJaBean.callback;
        try {
            if (!TextUtils.isEmpty(defaultValue)) {
                // "1995-07-20" gives 1995, 7 and 20, and the picker later receives month - 1
                // because its months start at 0; with "1995" only the year is set, temp[1] throws,
                // and the catch leaves month and day at 1.
                String[] temp = defaultValue.split("-");
                year = Integer.parseInt(temp[0]);
                month = Integer.parseInt(temp[1]);
                day = Integer.parseInt(temp[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 增加时间弹出框
        DatePickerDialog dataPick = new DatePickerDialog(mContext, android.R.style.Theme_DeviceDefault_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int years, int monthOfYear,
                                          int dayOfMonth) {
                        // The 0-based month from the picker is what Calendar.MONTH expects, so no
                        // adjustment is needed on the way back.
                        calendar.set(Calendar.YEAR, years);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Formats the chosen date with the command's "type" value as the pattern,
                        // and the result is sent as the reply.
                        String time = DateTime.getDateFormated(timetype, calendar.getTimeInMillis());
                        //请将返回值拼接好后返回给JS
                        String format_url = "javascript:c3_navtive_user.callback('" + callback + "','" + time + "');";
                        mWebview.loadUrl(format_url);
                    }
                }, year, month - 1, day);
        // Dismissing the picker without choosing a date sends no reply.
        dataPick.show();
    }

    /**
     * 打开音频或视频聊天
     *
     * @param type   2为语音，其他为视频
     * @param userid
     */
    public void openAudioVideoChat(int type, String userid) {
        // Repeated calls that isFastClick reports as too fast return without any dialog or
        // request.
        if (FastClickUtils.isFastClick()) {
            Log.e("日志", "快速点击1111111");
            return;
        }
        //针对再线点点自拍判断
        String gender = Global.USERINFOMAP.get("gender");
        //判断如果是在线点点，并且没有自拍认证则不允许点击
        if (TextUtils.equals(gender, "1")) {
            String selfie = Global.USERINFOMAP.get("selfie");
            //如果未自拍认证
            if (TextUtils.equals(selfie, "0")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("请先进行自拍认证");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = Global.getH5Url("selfie");
                        if (TextUtils.isEmpty(url)) return;
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                return;
            }
        }
        // Only 2 selects audio; 3 or any other value selects video.
        final int nim_type = type == 2 ? AVChatType.AUDIO.getValue() : AVChatType.VIDEO.getValue();
        // The string form of the call type goes to the charge request.
        final String type_str = type == 2 ? "voice" : "video";
        //扣费判断
        HashMap<String, String> map = new HashMap<>();
        map.put("touserid", userid);
        map.put("type", type_str);
        // The call is not placed directly; the "add_user_chat" charge request must succeed first.
        MyBasePresenter.getInstance(mContext).progressShow(false, "加载中...")
                .addRequestParams(map).chatCharge(DataUrl.getUrl("add_user_chat"), new BaseListener() {
            @Override
            public void onSuccess(BaseDataBean baseDataBean) {
                // The response is cast to a string map, and "status" and "msg" are read from it.
                Map<String, String> datas = (Map<String, String>) baseDataBean.response;

                String status = datas.get("status");
                // Status "2" shows the server's message, if any, and places no call; any other
                // status starts the outgoing call.
                if (TextUtils.equals(status, "2")) {
                    String msg = datas.get("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        Global.showToast(msg, mContext);
                    }
                } else {
                    //选择语音还是视频通话
                    AVChatKit.outgoingCall(mContext, userid, "", nim_type, 1);
                }
            }

            @Override
            public void onFailure(BaseDataBean baseDataBean) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * 开始人脸识别
     *
     * @param metaInfo
     * @param ticketId
     */
    private void startRenZheng(String metaInfo, String ticketId) {
        // The page's token is passed as the first argument to RPSDK.start, and the ticketId is
        // kept for the result report.
        RPSDK.start(metaInfo, mContext, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s, String s1) {
                // These defaults remain for any audit value not listed below, giving an empty
                // toast and status "-1".
                String msg = "";
                String status = "-1";
                // PASS gives "1", FAIL gives "2", IN_AUDIT gives "0", and NOT and EXCEPTION both
                // give "-1".
                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                    msg = "认证通过";
                    status = "1";
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                    msg = "认证不通过";
                    status = "2";
                } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                    msg = "认证中";
                    status = "0";
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                    msg = "用户取消";
                    status = "-1";
                } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                    msg = "系统异常";
                    status = "-1";
                }
                // Every audit result shows a toast and is then reported to the server.
                Global.showToast(msg, mContext);
                //通知服务器是否通过
                notifyBgFaceRecogNationResult(ticketId, status);
            }
        });
    }

    /**
     * 通知服务器是否通过认证
     *
     * @param ticketId
     * @param status
     */
    private void notifyBgFaceRecogNationResult(String ticketId, String status) {
        // Sends ticketId and the mapped status to the "aliopenai_status" URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("ticketId", ticketId);
        map.put("status", status);
        MyBasePresenter.getInstance(mContext).progressShow(false, "加载中...")
                .addRequestParams(map)
                .notifyBgFaceRecogNationResult(DataUrl.getUrl("aliopenai_status"), new BaseListener() {

                    @Override
                    public void onError(String message) {

                    }

                    @Override
                    public void onFailure(BaseDataBean baseDataBean) {

                    }

                    @Override
                    public void onSuccess(BaseDataBean baseDataBean) {

                    }
                });
    }

    /**
     * Releases the "share_success" receiver from the constructor; the field is non-null after
     * construction, so the check only matters if it is later cleared.
     */
    public void unregisterBoradcast() {
        if (mWXShareSuccessBroadcast != null) {
            mWXShareSuccessBroadcast.unregisterBroadcast();
        }
    }

    /**
     * Null until set; while null, right_button_item commands do nothing.
     */
    private OnConfigureToolbarRightListener onConfigureToolbarRightListener;

    //右侧按钮配置及加载框回调
    public static interface OnConfigureToolbarRightListener {

        /**
         * Receives the whole current command bean, so the listener reads whatever button fields
         * the page sent.
         */
        public void configureToolbarRight(Coco3gJsBean mCurrCoco3gJaBean);

        /**
         * 显示加载框
         *
         * @param title 加载显示的文字
         */
        public void showLoading(String title);

        /**
         * 关闭加载框
         */
        public void closeLoading();
    }

    /**
     * Replaces any earlier listener; passing null switches the toolbar commands off.
     */
    public void setOnConfigureToolbarRightListener(OnConfigureToolbarRightListener onConfigureToolbarRightListener) {
        this.onConfigureToolbarRightListener = onConfigureToolbarRightListener;
    }

    /**
     * Forwards only when a listener is set.
     */
    public void configureToolbarRight(Coco3gJsBean mCurrCoco3gJaBean) {
        if (onConfigureToolbarRightListener != null) {
            onConfigureToolbarRightListener.configureToolbarRight(mCurrCoco3gJaBean);
        }
    }

}
