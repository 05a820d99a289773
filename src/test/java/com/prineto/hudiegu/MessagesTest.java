/*
 * Robolectric tests for MainActivity's messages tab, the friend-request and add-friend screens,
 * call-event reporting and the socket presenter, all run against the shared test server and
 * NimStandIn. Most tests call openMessages, which first logs the chosen user in and only then
 * builds MainActivity and clicks the news tab, so the fragments start with that user's data.
 * Messages and friend requests are injected through NimStandIn. Results are read from the server's
 * maps, NimUIKit.lastP2PSession, toasts and dialogs. closeMain tears down the activity and any
 * EventBus subscription after each test.
 */
package com.prineto.hudiegu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.custom.OnCallEventListener;
import com.netease.nim.avchatkit.socket.BaseDataBean;
import com.netease.nim.avchatkit.socket.BaseListener;
import com.netease.nim.avchatkit.socket.SocketRequestPresenter;
import com.netease.nim.avchatkit.socket.SocketUrl;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.friend.FriendService;
import com.prineto.hudiegu.activity.AddFriendsActivity;
import com.prineto.hudiegu.activity.MainActivity;
import com.prineto.hudiegu.activity.NewFriendsActivity;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.bean.EventBus.RecentMsgUnreadEvent;
import com.prineto.hudiegu.bean.EventBus.SystemEvent;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.stub.WsServer;
import com.prineto.hudiegu.view.MyWebView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Controller of the MainActivity opened last; openMessages replaces it and closeMain destroys
     * it, so at most one MainActivity from this class is alive at a time.
     */
    private ActivityController<MainActivity> main;
    /**
     * Filled by onUnread, and only in tests that register this instance with EventBus, as
     * recentChats does.
     */
    private final List<Integer> unreadEvents = new ArrayList<>();

    @Subscribe
    public void onUnread(RecentMsgUnreadEvent e) {
        unreadEvents.add(e.getUnreadCount());
    }

    /**
     * Clears the recorded P2P session so that a lastP2PSession check cannot be satisfied by a
     * click made in an earlier test.
     */
    @Before
    public void clearSession() {
        NimUIKit.lastP2PSession = null;
    }

    @After
    public void closeMain() {
        // Only some tests register this instance, so it is unregistered only when isRegistered
        // says so.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * Precondition: id must be a key of server.users, otherwise u is null and the first put
     * throws. The gender and selfie values are written into the server's own record, so the server
     * sees them for the rest of the test, and a copy goes to Global.USERINFOMAP for the app.
     */
    private void login(String id, String gender, String selfie) throws Exception {
        Map<String, String> u = server.users.get(id);
        u.put("gender", gender);
        u.put("selfie", selfie);
        Global.serializeData(ctx, u.get("token"), "com.prineto.hudiegutoken");
        Global.USERINFOMAP = new HashMap<>(u);
        // The listener's callbacks do nothing; completion is detected only by the waitFor below,
        // which holds until NimStandIn reports id as the logged-in account.
        NimUtils.getInstance(ctx).setOnNimLoginListener(new NimUtils.OnNimLoginComplete() {
            public void onSuccess() { }
            public void onFailed() { }
            public void onException() { }
        });
        NimUtils.getInstance(ctx).getNIMToken(id);
        waitFor(() -> id.equals(NimStandIn.getAccount()));
    }

    private MainActivity openMessages(String id, String gender, String selfie) throws Exception {
        login(id, gender, selfie);
        // nanShenPageGate calls this twice in one test, so the previous activity is destroyed
        // before a new one is built.
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_bottom_news).performClick();
        // Idling after the tab click lets the fragment work that the click posted run before
        // callers look up its views.
        shadowOf(getMainLooper()).idle();
        return main.get();
    }

    /**
     * Advances the main looper 100 ms inside the checked condition, so delayed work posted by the
     * app moves forward between checks instead of waiting on real time alone.
     */
    private static void tick(Callable<Boolean> cond) throws Exception {
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.call();
        });
    }

    /**
     * Measures and lays out the RecyclerView at exactly 1080 by 1080 pixels; without a layout pass
     * no view holders are bound and findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        rv.measure(w, w);
        rv.layout(0, 0, 1080, 1080);
        return rv;
    }

    /**
     * Throws a NullPointerException when pos has no bound holder after the 1080-pixel layout, for
     * example a position beyond the adapter's items.
     */
    private static View row(Activity a, int id, int pos) {
        return list(a, id).findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Picks item 0 of the latest AlertDialog's list; in the long-click menus used below, that item
     * removes the row.
     */
    private static void chooseItem0() {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    /**
     * True only while the latest AlertDialog is showing with the message "请先进行自拍认证"; after that
     * dialog is dismissed it is still the latest dialog, so this returns false.
     */
    private static boolean selfieDialogShown() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d.isShowing() && "请先进行自拍认证".equals(shadowOf(d).getMessage().toString());
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the positive button's handler posted to the main looper, such as
        // starting an activity.
        shadowOf(getMainLooper()).idle();
    }

    @Test // messages tab pages, search icon, SystemEvent → new-friend count
    public void messagesTab() throws Exception {
        // User 1001 with gender "1" and selfie "1" is the case that gets three tabs, the third
        // titled "男神".
        MainActivity a = openMessages("1001", "1", "1");
        TabLayout tabs = a.findViewById(R.id.tablayout_msg_frag);
        assertEquals(3, tabs.getTabCount());
        assertEquals("男神", tabs.getTabAt(2).getText().toString());
        a.findViewById(R.id.image_msg_frag_search).performClick();
        assertEquals(AddFriendsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // A friend request from 1002 followed by a SystemEvent is what makes the header's
        // new-friend badge read "1" and become visible.
        NimStandIn.sendFriendRequest("1002", "1001", "hi");
        EventBus.getDefault().post(new SystemEvent());
        waitFor(() -> "1".equals(((TextView) a.findViewById(R.id.tv_msg_header_newman_unread)).getText().toString()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.relative_msg_header_newman_unread).getVisibility());
        ViewPager vp = a.findViewById(R.id.viewpager_msg_frag);
        vp.setCurrentItem(2);
        waitFor(() -> ((RecyclerView) vp.findViewById(R.id.recyclerview_faxian)).getAdapter().getItemCount() > 0);
        RefreshLayout l = (RefreshLayout) vp.findViewById(R.id.refresh_faxian);
        // Points BASE_URL at port 1 on the loopback address, so the refresh cannot reach the test
        // server; the test then checks that the layout still leaves the refreshing state.
        DataUrl.BASE_URL = "http://127.0.0.1:1/";
        assertTrue(l.autoRefresh());
        waitFor(() -> !l.isRefreshing());
    }

    @Test // rule: the 男神 page only for a selfie-checked woman
    public void nanShenPageGate() throws Exception {
        // Gender "2" with selfie "1", and gender "1" with selfie "0", both get two tabs. Together
        // with messagesTab (gender "1", selfie "1", three tabs), this pins the third tab to gender
        // "1" combined with selfie "1".
        assertEquals(2, ((TabLayout) openMessages("1013", "2", "1").findViewById(R.id.tablayout_msg_frag)).getTabCount());
        assertEquals(2, ((TabLayout) openMessages("1002", "1", "0").findViewById(R.id.tablayout_msg_frag)).getTabCount());
    }

    @Test // an incoming text is listed in recent chats with its unread count; a click opens the session
    public void recentChats() throws Exception {
        // Registering before the activity exists means the first RecentMsgUnreadEvent cannot be
        // missed.
        EventBus.getDefault().register(this);
        MainActivity a = openMessages("1013", "2", "1");
        NimStandIn.sendText("1001", "1013", "你好", null);
        // The event carrying an unread count of 1 marks the incoming text as counted; only then is
        // row 0 read.
        waitFor(() -> unreadEvents.contains(1));
        View row = row(a, R.id.recyclerview_recent_contacts, 0);
        assertEquals("小雪", text(row, R.id.tv_recent_contact_name));
        assertEquals("你好", text(row, R.id.tv_recent_contact_msg));
        row.performClick();
        waitFor(() -> "1001".equals(NimUIKit.lastP2PSession));
    }

    @Test // rule: chat gate — a woman without selfie gets the selfie dialog; men and checked women chat
    public void selfieGate() throws Exception {
        // The friendship gives 1002 one row in the contacts list, and the text below gives one row
        // in recent chats, so the gate can be checked from both lists.
        NimStandIn.makeFriends("1002", "1001");
        MainActivity a = openMessages("1002", "1", "0");
        NimStandIn.sendText("1001", "1002", "hi", null);
        // Waits both for Global.H5Map to be set and for the contacts row, because the dialog's
        // confirm step opens the h5/selfie page that is checked below.
        tick(() -> Global.H5Map != null && list(a, R.id.recyclerview_contacts).getAdapter().getItemCount() == 1);
        row(a, R.id.recyclerview_recent_contacts, 0).performClick();
        assertTrue(selfieDialogShown());
        confirm();
        assertEquals(server.baseUrl() + "h5/selfie", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        assertFalse(selfieDialogShown());
        row(a, R.id.recyclerview_contacts, 0).performClick();
        assertTrue(selfieDialogShown());
        // After idling, no session has been opened for the gated user.
        shadowOf(getMainLooper()).idle();
        assertNull(NimUIKit.lastP2PSession);
        // Only the in-memory map changes, without logging in again, which shows that the gate
        // reads Global.USERINFOMAP at click time: gender "2" passes even with selfie "0".
        Global.USERINFOMAP.put("gender", "2");
        row(a, R.id.recyclerview_recent_contacts, 0).performClick();
        waitFor(() -> "1001".equals(NimUIKit.lastP2PSession));
        // Reset so that the next wait can only be met by the contacts-list click.
        NimUIKit.lastP2PSession = null;
        Global.USERINFOMAP.put("gender", "1");
        Global.USERINFOMAP.put("selfie", "1");
        row(a, R.id.recyclerview_contacts, 0).performClick();
        waitFor(() -> "1001".equals(NimUIKit.lastP2PSession));
    }

    @Test // rule: check_chat status "2" (1005 busy) → toast msg, no session
    public void busyContactRefused() throws Exception {
        MainActivity a = openMessages("1013", "2", "1");
        NimStandIn.sendText("1005", "1013", "在吗", null);
        // The row appears only once NIM has delivered the text from 1005.
        waitFor(() -> list(a, R.id.recyclerview_recent_contacts).getAdapter().getItemCount() == 1);
        row(a, R.id.recyclerview_recent_contacts, 0).performClick();
        // The test server answers the chat check for 1005 as busy; the app shows the server's
        // message as a toast and opens no session.
        waitFor(() -> "对方正忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(NimUIKit.lastP2PSession);
    }

    @Test // friends list names the friend; click chats; long-click → delfans
    public void friends() throws Exception {
        // Friendship is set both in NIM and in the server's friends sets; delfans later removes it
        // from the server's set for 1013.
        NimStandIn.makeFriends("1013", "1001");
        server.friends.computeIfAbsent("1013", k -> new HashSet<>()).add("1001");
        server.friends.computeIfAbsent("1001", k -> new HashSet<>()).add("1013");
        MainActivity a = openMessages("1013", "2", "1");
        tick(() -> list(a, R.id.recyclerview_contacts).getAdapter().getItemCount() == 1);
        View row = row(a, R.id.recyclerview_contacts, 0);
        assertEquals("小雪", text(row, R.id.tv_contact_item_name));
        row.performClick();
        waitFor(() -> "1001".equals(NimUIKit.lastP2PSession));
        row.performLongClick();
        chooseItem0();
        waitFor(() -> list(a, R.id.recyclerview_contacts).getAdapter().getItemCount() == 0);
        assertFalse(server.friends.get("1013").contains("1001"));
        // Once the list is empty, the empty-list hint is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.contact_list_empty_hint).getVisibility());
    }

    @Test // rule: delfans refused with 你们已经不是好友关系 → the NIM friend is removed locally
    public void delfansNotFriends() throws Exception {
        // Only the NIM side is a friend here, so the server refuses delfans; the app still removes
        // the NIM friend and reports success.
        NimStandIn.makeFriends("1013", "1002");
        MainActivity a = openMessages("1013", "2", "1");
        tick(() -> list(a, R.id.recyclerview_contacts).getAdapter().getItemCount() == 1);
        row(a, R.id.recyclerview_contacts, 0).performLongClick();
        chooseItem0();
        waitFor(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(NIMClient.getService(FriendService.class).isMyFriend("1002"));
    }

    @Test // friend requests — agree → applypass, ignore → refusepass, long-click → delete
    public void friendRequests() throws Exception {
        // Only logs in, without opening MainActivity; NewFriendsActivity is built directly below.
        login("1013", "2", "1");
        NimStandIn.sendFriendRequest("1001", "1013", "我是小雪");
        NimStandIn.sendFriendRequest("1002", "1013", "hi");
        NimStandIn.sendFriendRequest("1004", "1013", "hey");
        NewFriendsActivity a = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        // The first request sent (from 1001) is at position 2 of three, so the list shows the
        // latest request first.
        View row = row(a, R.id.recyclerview_new_friends, 2);
        assertEquals("小雪", text(row, R.id.tv_new_friends_item_nickname));
        assertEquals("附加信息：我是小雪", text(row, R.id.tv_new_friends_item_msg));
        row.findViewById(R.id.tv_new_friends_item_agreement).performClick();
        confirm();
        // Agreeing removes the request row: 3 becomes 2, and 1001 becomes a friend on both the
        // server and in NIM.
        tick(() -> list(a, R.id.recyclerview_new_friends).getAdapter().getItemCount() == 2);
        assertTrue(server.friends.get("1013").contains("1001"));
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("1001"));
        // Position 1 now holds the request from 1002; ignoring it and confirming leaves one row.
        row(a, R.id.recyclerview_new_friends, 1).findViewById(R.id.tv_new_friends_item_ignore).performClick();
        confirm();
        tick(() -> list(a, R.id.recyclerview_new_friends).getAdapter().getItemCount() == 1);
        // Long-click then item 0 deletes the last request, from 1004, without agreeing or
        // ignoring.
        row(a, R.id.recyclerview_new_friends, 0).performLongClick();
        chooseItem0();
        tick(() -> list(a, R.id.recyclerview_new_friends).getAdapter().getItemCount() == 0);
    }

    @Test // find by hudieguid → WebActivity → search_hudieguid → purl
    public void findById() throws Exception {
        AddFriendsActivity a = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_add_friends_id)).setText("880002");
        a.findViewById(R.id.tv_add_friends_search).performClick();
        // The search only forwards the typed number as the "hudieguid" extra and closes
        // AddFriendsActivity; the lookup happens in the next activity.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("880002", i.getStringExtra("hudieguid"));
        assertTrue(a.isFinishing());
        WebView wv = ((MyWebView) Robolectric.buildActivity(WebActivity.class, i).setup().get().findViewById(R.id.view_my_webview)).getCurrentWebview();
        // The test server maps hudieguid 880002 to user 1002, so WebActivity ends on that user's
        // userinfo page.
        waitFor(() -> (server.baseUrl() + "h5/userinfo?id=1002").equals(shadowOf(wv).getLastLoadedUrl()));
    }

    @Test // rule: empty id → toast, no search; unknown id → the server's 404 message
    public void findByIdRefusals() throws Exception {
        AddFriendsActivity a = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        // With the id field left empty, the search shows a toast and starts nothing.
        a.findViewById(R.id.tv_add_friends_search).performClick();
        assertEquals("请输入蝴蝶谷号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // An unknown hudieguid passed straight to WebActivity produces the server's "没有该用户"
        // message as a toast.
        Robolectric.buildActivity(WebActivity.class, new Intent(ctx, WebActivity.class).putExtra("hudieguid", "999999")).setup();
        waitFor(() -> "没有该用户".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // call connect / hang-up events reach the server
    public void callEvents() throws Exception {
        login("1013", "2", "1");
        OnCallEventListener l = AVChatKit.getOnCallEventListener();
        // On a connected call, both the callee 1001 and the logged-in 1013 are marked busy on the
        // server.
        l.onCallConnected("1001", "", "");
        waitFor(() -> "1".equals(server.users.get("1001").get("is_busy")));
        assertEquals("1", server.users.get("1013").get("is_busy"));
        l.onHangUp("1001", "", "");
        waitFor(() -> "0".equals(server.users.get("1001").get("is_busy")));
        // Index 1 is the second call event the server recorded, the hang-up after the connect.
        assertEquals("call_hangup", server.calls.get(1).get("event"));
    }

    /**
     * Starts a WsServer on a free port and waits up to 5 s for onStart, then points
     * SocketUrl.SOCKET_PORT at it so presenters created afterwards connect there. With a null
     * reply the server's own handling answers; otherwise every message gets the fixed reply.
     */
    private WsServer ws(String reply) throws Exception {
        CountDownLatch up = new CountDownLatch(1);
        WsServer s = new WsServer(LaunchApp.freePort()) {
            @Override public void onStart() { up.countDown(); }
            @Override public void onMessage(WebSocket c, String g) { if (reply == null) super.onMessage(c, g); else c.send(reply); }
        };
        s.start();
        assertTrue(up.await(5, TimeUnit.SECONDS));
        SocketUrl.SOCKET_PORT = s.getPort();
        return s;
    }

    /**
     * Calls pullDataByServer for group and waits up to 5 s for onSuccess or onFailure. got[0]
     * becomes "ok" or "fail" and got[1] the bean passed in; onError does not count down the latch,
     * so an error fails the await.
     */
    private Object[] pull(SocketRequestPresenter p, String group) throws Exception {
        Object[] got = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        p.pullDataByServer(group, new BaseListener() {
            public void onSuccess(BaseDataBean r) { got[0] = "ok"; got[1] = r; done.countDown(); }
            public void onFailure(BaseDataBean r) { got[0] = "fail"; got[1] = r; done.countDown(); }
            public void onError(String s) { }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return got;
    }

    @Test // pullDataByServer → 100 onSuccess with the server's BaseDataBean; closeSocket/isClose
    public void socketPull() throws Exception {
        WsServer s = ws(null);
        SocketRequestPresenter p = new SocketRequestPresenter(ctx);
        Object[] got = pull(p, "gift_list");
        assertEquals("ok", got[0]);
        // The server's default answer echoes the requested group in BaseDataBean.group.
        assertEquals("gift_list", ((BaseDataBean) got[1]).group);
        assertFalse(p.isClose());
        p.closeSocket();
        // closeSocket does not close at once, so isClose is polled.
        waitFor(p::isClose);
        s.stop();
    }

    @Test // rule: an empty or garbage answer → 101 onFailure(null)
    public void socketBadAnswers() throws Exception {
        // Each reply gets its own server and presenter, and the reply text is used as the
        // assertion message, so a failure names the case: both the empty and the "garbage" reply
        // must give onFailure with a null bean.
        for (String reply : new String[]{"", "garbage"}) {
            WsServer s = ws(reply);
            SocketRequestPresenter p = new SocketRequestPresenter(ctx);
            Object[] got = pull(p, "gift_list");
            assertEquals(reply, "fail", got[0]);
            assertNull(got[1]);
            p.closeSocket();
            s.stop();
        }
    }
}
