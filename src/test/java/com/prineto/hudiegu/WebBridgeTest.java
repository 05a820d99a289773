package com.prineto.hudiegu;

import android.Manifest;
import android.app.*;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alipay.sdk.app.PayTask;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.prineto.hudiegu.activity.*;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.view.MyWebView;
import com.prineto.hudiegu.view.SharePopupWindow;
import com.prineto.hudiegu.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebBridgeTest extends AppTestBase {
    /**
     * The WebActivity from the last open call; next() reads the activities it started.
     */
    private WebActivity act;
    /**
     * The web view currently shown inside that activity's MyWebView; js and last work on it.
     */
    private WebView wv;

    private void open(String url) { open(new Intent().putExtra("url", url)); }

    private void open(Intent i) {
        act = Robolectric.buildActivity(WebActivity.class, i).setup().get();
        wv = ((MyWebView) act.findViewById(R.id.view_my_webview)).getCurrentWebview();
    }

    /**
     * URL of an h5 page on the test server, for example page("t") is server.baseUrl() + "h5/t".
     */
    private String page(String name) { return server.baseUrl() + "h5/" + name; }

    /**
     * Builds the JSON with single quotes and then turns every single quote into a double quote.
     * protocol "close_window", data "{}" and cb "" give
     * {"protocol":"close_window","data":{},"callback":""}. Because every quote is turned, callers
     * cannot pass a literal apostrophe through data. Idling afterwards runs the UI work the
     * command posted.
     */
    private void js(String protocol, String data, String cb) {
        ((MyWebView.JsObject) shadowOf(wv).getJavascriptInterface("CocoObj"))
                .AppAction(("{'protocol':'" + protocol + "','data':" + data + ",'callback':'" + cb + "'}").replace('\'', '"'));
        idle();
    }

    private static void idle() { shadowOf(getMainLooper()).idle(); }

    /**
     * Last URL the web view loaded, which includes javascript: callback URLs.
     */
    private String last() { return shadowOf(wv).getLastLoadedUrl(); }

    /**
     * Copies the server's record for id, overrides selfie, saves the token "t" + id (for example
     * "t1013") and logs NIM in with the same pair.
     */
    private void login(String id, String selfie) {
        Global.USERINFOMAP = new HashMap<>(server.users.get(id));
        Global.USERINFOMAP.put("selfie", selfie);
        Global.serializeData(app(), "t" + id, "com.prineto.hudiegutoken");
        NIMClient.getService(AuthService.class).login(new LoginInfo(id, "t" + id));
    }

    private static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Takes the next started activity and asserts its class, so each call consumes one started
     * intent.
     */
    private Intent next(Class<?> cls) {
        Intent i = shadowOf(act).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static AlertDialog alert() { return ShadowAlertDialog.getLatestAlertDialog(); }

    private static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * gotopage URLs and prompt values are sent URL-encoded in UTF-8.
     */
    private static String enc(String s) throws Exception { return URLEncoder.encode(s, "UTF-8"); }

    // WebActivity extras, title rule (no coco3g.com), 保存 → save() + 103, one-item JS menu → right button
    @Test
    public void webActivityShowsExtrasTitleAndSaves() {
        open(new Intent().putExtra("title", "标题").putExtra("url", page("t")).putExtra("showrightview", true).putExtra("pulldown", true));
        TextView title = act.findViewById(R.id.tv_topbar_title);
        assertEquals("标题", title.getText().toString());
        assertEquals(page("t"), last());
        // autoRefresh returns false for this page even with the "pulldown" extra set.
        assertFalse(((SmartRefreshLayout) act.findViewById(R.id.refresh_my_webview)).autoRefresh());
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "新标题");
        // A received title containing coco3g.com is ignored, so the earlier "新标题" stays.
        shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "www.coco3g.com");
        assertEquals("新标题", title.getText().toString());
        ViewGroup right = act.findViewById(R.id.relative_topbar_right);
        // The right view's first child is the 保存 button: it submits the page form through
        // JavaScript and sets the activity result to 103.
        right.getChildAt(0).performClick();
        assertEquals("javascript:$('#dosubmit').click();", last());
        assertEquals(103, shadowOf(act).getResultCode());
        // A one-item right_button_item menu turns into the right button's text "完成".
        js("right_button_item", "[{'title':'完成','returnTag':'done','tagType':'1'}]", "cbR");
        assertEquals("完成", ((TextView) right.getChildAt(0)).getText().toString());
        right.performClick();
        // Clicking the right area sends the item's returnTag back as a JSON string, escaped inside
        // the callback's second argument.
        assertEquals("javascript:c3_navtive_user.callback(\"cbR\",\"{\\\"returnTag\\\":\\\"done\\\"}\");", last());
    }

    // open_gallery → CAMERA → PictureSelector for 188 → upload → JS callback with the URLs
    @Test
    public void galleryPickUploadsAndCallsBack() throws Exception {
        open(page("t"));
        String data = "{'is_shoot':'0','need_nums':'3','file_type':'0'}";
        js("open_gallery", data, "cbG");
        // Without CAMERA granted, the first call only starts a request for result with code 42 and
        // opens no picker.
        assertEquals(42, shadowOf(act).getNextStartedActivityForResult().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        js("open_gallery", data, "cbG");
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        // Once the permission is granted, the same command starts PictureSelectorActivity for
        // PictureConfig.CHOOSE_REQUEST.
        assertEquals(PictureConfig.CHOOSE_REQUEST, r.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), r.intent.getComponent().getClassName());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String n : new String[]{"a.png", "b.png"}) {
            File f = new File(act.getCacheDir(), n);
            try (FileOutputStream o = new FileOutputStream(f)) { o.write(n.getBytes()); }
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            picked.add(m);
        }
        shadowOf(act).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", picked));
        waitFor(() -> last().startsWith("javascript:"));
        String f = server.baseUrl() + "files/";
        // The server names the two uploads u1.png and u2.png in order, and the callback joins
        // their full URLs with a comma in one string.
        assertEquals("javascript:c3_navtive_user.callback(\"cbG\",\"" + f + "u1.png," + f + "u2.png\");", last());
    }

    // gotopage self/blank, refresh_window, pull_refresh_window, open_tabview, getlocation, close_window
    @Test
    public void navigationCommands() throws Exception {
        open(page("t"));
        // target "self" loads the decoded URL in the same web view.
        js("gotopage", "{'target':'self','url':'" + enc(page("me")) + "'}", "");
        assertEquals(page("me"), last());
        js("gotopage", "{'target':'blank','url':'" + enc(page("rank")) + "'}", "");
        // target "blank" instead starts a new page for result with request code 103, passing the
        // URL as the "url" extra.
        ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(103, r.requestCode);
        assertEquals(page("rank"), r.intent.getStringExtra("url"));
        js("refresh_window", "{}", "");
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        wv.loadUrl("about:blank");
        // After the test loads about:blank itself, pull_refresh_window loads page("me") again, so
        // it uses the URL the bridge last opened, not the web view's current URL.
        js("pull_refresh_window", "{}", "");
        assertEquals(page("me"), last());
        // open_tabview has no visible effect to assert; the call only has to pass without an
        // exception.
        js("open_tabview", "{}", "");
        js("getlocation", "{}", "");
        assertEquals("获取经纬度还未做好", toast());
        js("close_window", "{}", "");
        assertTrue(act.isFinishing());
    }

    // open_new_window yanzhaoku/shipinku (userid=data), login (finish + NIM logout after 1 s)
    @Test
    public void openNewWindowCommands() {
        login("1001", "1");
        open(page("t"));
        js("open_new_window", "{'newtag':'yanzhaoku','data':'1004'}", "");
        assertEquals("1004", next(MyPhotosActivity.class).getStringExtra("userid"));
        js("open_new_window", "{'newtag':'shipinku','data':'1001'}", "");
        assertEquals("1001", next(MyVideosActivity.class).getStringExtra("userid"));
        js("open_new_window", "{'newtag':'login'}", "");
        next(LoginActivity.class);
        // The login tag starts LoginActivity at once but finishes this page only after one second
        // of looper time, when the NIM account is also logged out.
        assertFalse(act.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(act.isFinishing());
        assertNull(NimStandIn.getAccount());
    }

    // logout / close_open_new_window login → LoginActivity + callback; after 1 s data cleared + NIM logout
    @Test
    public void logoutCommands() {
        for (String cmd : new String[]{"logout", "close_open_new_window"}) {
            // Logs in again on each pass, because the previous pass cleared the user map, the
            // token and the NIM account.
            login("1013", "1");
            open(page("t"));
            js(cmd, "{'newtag':'login'}", "cbL");
            next(LoginActivity.class);
            // This callback passes no value and has no trailing semicolon, unlike the dialog
            // callbacks.
            assertEquals("javascript:c3_navtive_user.callback('cbL')", last());
            // close_open_new_window finishes the page at once; logout leaves it open.
            assertEquals(cmd.startsWith("close"), act.isFinishing());
            assertNotNull(Global.USERINFOMAP);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After one second the user map, the saved token and the NIM account are all cleared.
            assertNull(Global.USERINFOMAP);
            assertNull(Global.readSerializeData(act, "com.prineto.hudiegutoken"));
            assertNull(NimStandIn.getAccount());
        }
    }

    // open_loading/close_loading, confirm dialogs with JS callback on OK, open_alert toast
    @Test
    public void dialogCommands() {
        open(page("t"));
        js("open_loading", "{'title':'加载中'}", "");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        js("close_loading", "{}", "");
        // close_loading dismisses the same dialog that open_loading showed.
        assertFalse(loading.isShowing());
        for (String cmd : new String[]{"confirm", "open_confirm_dialog", "open_alert_dialog"}) {
            js(cmd, "{'title':'T" + cmd + "','message':'M'}", "cb" + cmd);
            AlertDialog d = alert();
            assertEquals("T" + cmd, shadowOf(d).getTitle().toString());
            assertEquals("M", shadowOf(d).getMessage().toString());
            // The negative button is visible for confirm and open_confirm_dialog, and hidden for
            // open_alert_dialog.
            assertEquals(!cmd.equals("open_alert_dialog"), d.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
            ok(d);
            assertEquals("javascript:c3_navtive_user.callback('cb" + cmd + "');", last());
        }
        js("open_alert", "{'message':'提示一下'}", "");
        assertEquals("提示一下", toast());
    }

    // prompt radio/text/date → JS callback with the value
    @Test
    public void promptCommands() throws Exception {
        open(page("t"));
        String values = enc("[{\"id\":\"1\",\"name\":\"男\"},{\"id\":\"2\",\"name\":\"女\"}]");
        // Radio choices are the URL-encoded JSON list; clicking item 1 returns its id "2" even
        // though defaultValue was "1".
        js("prompt", "{'format':'radio','defaultValue':'1','primaryValues':'" + values + "'}", "cbR");
        shadowOf(alert()).clickOnItem(1);
        assertEquals("javascript:c3_navtive_user.callback('cbR','2');", last());
        // Numeric ids give the same string '2' in the callback as string ids.
        js("prompt", "{'format':'radio','primaryValues':'" + enc("[{\"id\":1,\"name\":\"男\"},{\"id\":2,\"name\":\"女\"}]") + "'}", "cbN");
        shadowOf(alert()).clickOnItem(1);
        assertEquals("javascript:c3_navtive_user.callback('cbN','2');", last());
        js("prompt", "{'format':'text','defaultValue':'a'}", "cbT");
        ((EditText) ((ViewGroup) shadowOf(alert()).getView()).getChildAt(0)).setText("it's");
        ok(alert());
        // An apostrophe in the typed text is escaped as \' inside the single-quoted callback
        // argument, so "it's" becomes 'it\'s'.
        assertEquals("javascript:c3_navtive_user.callback('cbT','it\\'s');", last());
        js("prompt", "{'format':'text','type':'yyyy-MM-dd','defaultValue':'2001-02-03'}", "cbD");
        // With a yyyy-MM-dd type the prompt is a date dialog; confirming without a change returns
        // defaultValue unchanged.
        ok((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("javascript:c3_navtive_user.callback('cbD','2001-02-03');", last());
    }

    // rule: JSON AppAction and http://coco3g-app/<cmd>?k=v (page extra or link) reach the same branch; open_alert_dialog ≠ open_alert
    @Test
    public void urlCommandsReachSameBranchAsJson() {
        // A coco3g-app URL given as the page extra runs the command at load; query parameters take
        // the place of the JSON data fields.
        open("http://coco3g-app/open_new_window?newtag=shipinku&data=1001");
        assertEquals("1001", next(MyVideosActivity.class).getStringExtra("userid"));
        // shouldOverrideUrlLoading returns true for a coco3g-app link, and the callback name comes
        // from the callback query parameter.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://coco3g-app/open_alert_dialog?title=T&message=M&callback=cbU"));
        AlertDialog d = alert();
        assertEquals("M", shadowOf(d).getMessage().toString());
        ok(d);
        assertEquals("javascript:c3_navtive_user.callback('cbU');", last());
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://coco3g-app/open_alert?message=%E5%A5%BD");
        assertEquals("好", toast());
        // open_alert only shows a toast: the latest AlertDialog is still the one from
        // open_alert_dialog.
        assertSame(d, alert());
    }

    // load_album, open_video, get_app_version, face_real, start_chat (gate gender 1 && selfie 0 → dialog)
    @Test
    public void otherCommands() throws Exception {
        login("1013", "1");
        NimUIKit.lastP2PSession = null;
        open(page("t"));
        // pic is split on commas; with index 1 the preview starts at the second picture.
        js("load_album", "{'pic':'http://x/1.png,http://x/2.png','index':'1'}", "");
        assertEquals("http://x/2.png", PictureSelector.lastPreview.get(1).getPath());
        assertEquals(1, PictureSelector.lastPreviewIndex);
        js("open_video", "{'url':'http://x/v.mp4','thumb':'http://x/t.png'}", "");
        Intent v = next(VideoPlayActivity.class);
        assertEquals("http://x/v.mp4", v.getStringExtra("videourl"));
        js("get_app_version", "{}", "cbV");
        // This callback starts with "javascript: " (with a space) and returns JSON whose returnTag
        // equals the callback name.
        assertEquals("javascript: c3_navtive_user.callback('cbV','{\"returnTag\":\"cbV\",\"app_version\":\"1.0\"}');", last());
        js("face_real", "{'aliopenai_token':'tok','ticketId':'tk1'}", "");
        assertEquals("用户取消", toast());
        // 1013 logged in with selfie "1" passes the gate, and the session to 1001 opens.
        js("start_chat", "{'touserid':'1001'}", "");
        waitFor(() -> "1001".equals(NimUIKit.lastP2PSession));
        login("1001", "0");
        js("start_chat", "{'touserid':'1013'}", "");
        assertEquals("请先进行自拍认证", shadowOf(alert()).getMessage().toString());
        // Since the gated call opened nothing, lastP2PSession still holds "1001" from the previous
        // chat.
        assertEquals("1001", NimUIKit.lastP2PSession);
    }

    // share popup → WeChat request, copy → clipboard, setCollection → add_favs, QQ done → share_success
    @Test
    public void shareCommand() throws Exception {
        login("1013", "1");
        // Cleared so the first request found below comes from this test.
        WXAPIFactory.sentRequests.clear();
        open(page("t"));
        String data = "{'url':'http://s/1','title':'标题','content':'内容','thumb':'" + server.baseUrl()
                + "files/gift1.png','typeid':'2','contentid':'1001'}";
        js("share", data, "");
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertTrue(p instanceof SharePopupWindow && p.isShowing());
        p.getContentView().findViewById(R.id.tv_share_wechat).performClick();
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals("标题", req.message.title);
        js("share", data, "");
        p.getContentView().findViewById(R.id.tv_share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts "蝴蝶谷——" + content + url on the clipboard.
        assertEquals("蝴蝶谷——内容http://s/1", cm.getPrimaryClip().getItemAt(0).getText().toString());
        ((SharePopupWindow) p).setCollection("1001", "2");
        // setCollection sends add_favs for content 1001 of type 2, recorded with the logged-in
        // user's id.
        waitFor(() -> server.favs.size() == 1);
        assertEquals("1013", server.favs.get(0).get("userid"));
        js("share", data, "");
        Tencent.lastListener = null;
        p.getContentView().findViewById(R.id.tv_share_qq).performClick();
        waitFor(() -> Tencent.lastListener != null);
        // Completing the QQ listener makes the app send a "share_success" broadcast.
        Tencent.lastListener.onComplete(new JSONObject());
        idle();
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "share_success".equals(i.getAction())));
        open(page("t"));
        WXAPIFactory.sentRequests.clear();
        // An empty thumb still lets the WeChat request go out, with the title alone.
        js("share", "{'url':'http://s/2','title':'无图','thumb':''}", "");
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_share_wechat).performClick();
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        assertEquals("无图", ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).message.title);
    }

    // give_gift → gift_list shown → choose + 赠送 → send_gift; the popup closes and the page reloads
    @Test
    public void giveGiftCommand() throws Exception {
        login("1013", "1");
        open(page("t"));
        js("give_gift", "{'touserid':'1001'}", "");
        ViewGroup v = (ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) v.getChildAt(0);
        // The test server's gift list has four gifts; the first is "玫瑰".
        waitFor(() -> list.getChildCount() == 4);
        assertEquals("玫瑰", ((TextView) list.getChildAt(0).findViewById(R.id.tv_gift_choose_item_name)).getText().toString());
        list.getChildAt(1).performClick();
        RecyclerView.Adapter gifts = list.getAdapter();
        // A fresh holder bound at position 1 has a background, which shows the click above
        // selected that gift.
        RecyclerView.ViewHolder rebound = gifts.createViewHolder(list, 0);
        gifts.bindViewHolder(rebound, 1);
        assertNotNull(rebound.itemView.getBackground());
        ((ViewGroup) v.getChildAt(1)).getChildAt(2).performClick();
        waitFor(() -> server.giftsSent.size() == 1);
        // Selecting position 1 sends giftid "2" to the chosen user.
        assertEquals("2", server.giftsSent.get(0).get("giftid"));
        assertEquals("1001", server.giftsSent.get(0).get("touserid"));
        waitFor(() -> shadowOf(wv).getReloadInvocations() == 1);
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
    }

    // open_video/open_audio → fast-click guard + gate → add_user_chat → call; busy (1005) → toast, no call
    @Test
    public void callCommands() throws Exception {
        login("1013", "1");
        open(page("t"));
        AVChatKit.lastCallAccount = null;
        // The fast-click guard measures real time, so the test sleeps 1100 ms before each command
        // it expects to go through.
        Thread.sleep(1100);
        js("open_new_window", "{'newtag':'open_video','user_id':'1001'}", "");
        // Sent right after the video command, this one falls within the guard, so only the video
        // call to 1001 is placed and one chat request is recorded.
        js("open_new_window", "{'newtag':'open_audio','user_id':'1002'}", "");
        waitFor(() -> "1001".equals(AVChatKit.lastCallAccount));
        assertEquals(AVChatType.VIDEO.getValue(), AVChatKit.lastCallType);
        assertEquals(1, server.chatRequests.size());
        Thread.sleep(1100);
        js("open_new_window", "{'newtag':'open_audio','user_id':'1005'}", "");
        waitFor(() -> "对方正忙，请稍后再试".equals(toast()));
        // The busy answer for 1005 places no call; the last call is still to 1001.
        assertEquals("1001", AVChatKit.lastCallAccount);
        Thread.sleep(1100);
        login("1001", "0");
        js("open_new_window", "{'newtag':'open_video','user_id':'1002'}", "");
        assertEquals("请先进行自拍认证", shadowOf(alert()).getMessage().toString());
        // The gated request sends nothing to the server; the count of 2 is the 1001 and 1005
        // requests.
        assertEquals(2, server.chatRequests.size());
    }

    // rule (unpaid stays unpaid): payonline alipay → PayTask; default 6001 → 支付取消, 9000 → 支付成功
    @Test
    public void alipayCommand() throws Exception {
        open(page("t"));
        String data = "{'type':'alipay','orderid':'o1','goodsname':'g','goodsdetail':'d','price':'9.9'}";
        js("payonline", data, "");
        // With PayTask's default status 6001, alipay reports "支付取消".
        waitFor(() -> "支付取消".equals(toast()));
        try {
            PayTask.setTestResultStatus("9000");
            js("payonline", data, "");
            waitFor(() -> "支付成功".equals(toast()));
        } finally {
            // Restores the default status so later tests see 6001 again.
            PayTask.setTestResultStatus("6001");
        }
    }

    // payonline weixin → wx_prepay → PayReq with the server's prepayid → WXPayEntryActivity errCode -2 → 支付取消
    @Test
    public void weixinPayCommand() throws Exception {
        login("1013", "1");
        WXAPIFactory.sentRequests.clear();
        open(page("t"));
        js("payonline", "{'type':'weixin','orderid':'o2','goodsname':'g','goodsdetail':'d','price':'1.5'}", "");
        waitFor(() -> !WXAPIFactory.sentRequests.isEmpty());
        // The PayReq carries the prepayid the server returned for wx_prepay.
        assertEquals(server.lastWxPrepay.get("prepayid"), ((PayReq) WXAPIFactory.sentRequests.get(0)).prepayId);
        // Command type 5 with errCode -2 is the pay response that WXPayEntryActivity turns into
        // the "支付取消" toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", -2)).create();
        assertEquals("支付取消", toast());
    }
}
