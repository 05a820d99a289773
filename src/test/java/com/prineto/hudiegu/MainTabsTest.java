/*
 * Robolectric tests of MainActivity with a logged-in user. They cover the bottom tabs and the
 * fragments they show, startup loading of H5 URLs and user info, the messages tab badge,
 * permission requests, and notification and call intents. They also cover the discovery and
 * business lists with paging, the city filter and the join gate. start seeds the stored token and
 * user map from AppServer's records and builds the activity, while loaded also waits for startup
 * requests to finish. Lists are found by walking the view tree for the RecyclerView whose ids
 * match the expected records, and rows are checked by binding a fresh holder.
 */
package com.prineto.hudiegu;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NimStandIn;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.prineto.hudiegu.activity.MainActivity;
import com.prineto.hudiegu.activity.WebActivity;
import com.prineto.hudiegu.adapter.FaXianAdapter;
import com.prineto.hudiegu.adapter.ViewPagerAdapter;
import com.prineto.hudiegu.bean.EventBus.RecentMsgUnreadEvent;
import com.prineto.hudiegu.bean.EventBus.RefreshUserInfoEvent;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.data.TypevauleGotoDictionary;
import com.prineto.hudiegu.fragment.*;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.utils.SPUtils;
import com.prineto.hudiegu.view.MyWebView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainTabsTest extends AppTestBase {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Kept so that finish can tear down the activity a test left running; tests that destroy it
     * themselves set it to null or replace it.
     */
    private ActivityController<MainActivity> controller;
    private String h5;

    @After
    public void finish() {
        // Clears the in-call flag, so a call started in one test does not affect the next.
        AVChatProfile.getInstance().setAVChatting(false);
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity start(String id) {
        // Same token key that AccountTest uses, so MainActivity finds a logged-in user.
        Global.serializeData(ctx, server.users.get(id).get("token"), "com.prineto.hudiegutoken");
        // A copy, so the app's changes to user info do not write back into server.users.
        Global.USERINFOMAP = new HashMap<>(server.users.get(id));
        // Cleared so tests can see when the H5 URL map has loaded.
        Global.H5Map = null;
        h5 = server.baseUrl() + "h5/";
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) ;
        return controller.get();
    }

    private MainActivity loaded(String id) throws Exception {
        MainActivity a = start(id);
        // Lets up to half a second of delayed startup posts run before polling.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Ready means URLs loaded, city_name present in the user map, and no dialog still showing.
        waitFor(() -> Global.H5Map != null && Global.USERINFOMAP.containsKey("city_name") && noDialog());
        return a;
    }

    private RecyclerView openBusiness(MainActivity a, int rows) throws Exception {
        // Removed so the wait below can see city_name come back once the business tab has fetched
        // user info.
        Global.USERINFOMAP.remove("city_name");
        click(a.findViewById(R.id.main_bottom_order));
        // Waits for the list to exist, city_name to return and the row count to reach rows.
        waitFor(() -> a.findViewById(R.id.recyclerview_shangwu_frag) != null && Global.USERINFOMAP.containsKey("city_name")
                && ids(a.findViewById(R.id.recyclerview_shangwu_frag)).size() == rows);
        return a.findViewById(R.id.recyclerview_shangwu_frag);
    }

    /**
     * Dismissed dialogs stay in the shadow list, so only those still showing count.
     */
    private static boolean noDialog() { return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing); }

    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void loadMore(RefreshLayout l) throws Exception {
        // The load has to start; the wait then lasts until it ends.
        assertTrue(l.autoLoadMore());
        waitFor(() -> !l.isLoading());
    }

    private static List<String> ids(RecyclerView rv) {
        // Ids come from the adapter's data rather than laid-out rows, so rows off screen count
        // too.
        return ((FaXianAdapter) rv.getAdapter()).getList().stream().map(m -> m.get("id")).collect(toList());
    }

    private static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static RecyclerView listWith(View root, List<String> want) {
        // Depth-first order; the first match wins, and null is returned when none matches.
        for (View v : views(root, new ArrayList<>())) if (v instanceof RecyclerView && ids((RecyclerView) v).equals(want)) return (RecyclerView) v;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int pos) {
        // Binds a fresh holder of view type 0 for pos instead of reading a laid-out child, so any
        // position can be checked without scrolling.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(h, pos);
        return h.itemView;
    }

    private static String text(View row, int id) { return ((TextView) row.findViewById(id)).getText().toString(); }

    private List<String> idsWhere(String key, String value) {
        return server.users.values().stream().filter(u -> value.equals(u.get(key))).map(u -> u.get("id")).collect(toList());
    }

    private static List<String> texts(View nav) {
        // Only visible texts count, so a hidden badge adds nothing.
        return views(nav, new ArrayList<>()).stream().filter(v -> v instanceof TextView && v.getVisibility() == View.VISIBLE)
                .map(v -> ((TextView) v).getText().toString()).collect(toList());
    }

    private static List<Object> shown(MainActivity a) {
        // Only visible fragments in main_frame count, so hidden tabs are left out.
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f.isVisible() && f.getId() == R.id.main_frame).map(Object::getClass).collect(toList());
    }

    private static Intent started(MainActivity a, Class<?> cls) {
        // Consumes the next started activity and fails if its class differs.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test // bottom tabs show their fragments
    public void bottomTabsShowTheirFragments() {
        MainActivity a = start("1001");
        shadowOf(getMainLooper()).idle();
        // The home tab's fragment shows at start.
        assertEquals(asList(FindFragment111.class), shown(a));
        // The two arrays pair up by index; home is last, so the loop ends on the tab it began
        // with.
        int[] tabs = {R.id.main_bottom_trans, R.id.main_bottom_order, R.id.main_bottom_news, R.id.main_bottom_me, R.id.main_bottom_home};
        Class<?>[] want = {RankFragment.class, ShangWuFragment.class, MsgFragment.class, MeFragment.class, FindFragment111.class};
        for (int i = 0; i < tabs.length; i++) {
            click(a.findViewById(tabs[i]));
            assertEquals(asList(want[i]), shown(a));
            assertTrue(a.findViewById(tabs[i]).isSelected());
        }
        // After the activity is destroyed, newInstance has to return a new object, not the one
        // added here.
        ShangWuFragment old = ShangWuFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, old).commitNow();
        controller.pause().stop().destroy();
        controller = null;
        assertNotSame(old, ShangWuFragment.newInstance());
    }

    @Test // startup loads (h5 urls, Rank/Me pages, user info)
    public void startupLoadsH5UrlsPagesAndUserInfo() throws Exception {
        // Changed before start, so a refreshed username shows that user info was fetched.
        server.users.get("1001").put("username", "新名字");
        MainActivity a = start("1001");
        shadowOf(getMainLooper()).idle();
        // Nothing is loaded after a plain idle; the half second of looper time below lets the
        // delayed start run.
        assertNull(Global.H5Map);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> Global.H5Map != null && "新名字".equals(Global.USERINFOMAP.get("username")) && noDialog());
        WebView rank = ((MyWebView) a.findViewById(R.id.webview_rank_frag)).getCurrentWebview();
        WebView me = ((MyWebView) a.findViewById(R.id.webview_me_frag)).getCurrentWebview();
        // The web pages load later still: there is no URL yet, and both URLs appear after two more
        // seconds of looper time.
        assertNull(shadowOf(rank).getLastLoadedUrl());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(h5 + "rank", shadowOf(rank).getLastLoadedUrl());
        assertEquals(h5 + "me", shadowOf(me).getLastLoadedUrl());
        server.users.get("1001").put("username", "再改");
        // A posted refresh event fetches the changed name again.
        EventBus.getDefault().post(new RefreshUserInfoEvent());
        waitFor(() -> "再改".equals(Global.USERINFOMAP.get("username")));
        controller.pause().stop().destroy();
        // Port 1 refuses connections, so the second start has to clear its dialogs after the
        // failed requests.
        DataUrl.BASE_URL = "http://127.0.0.1:1/";
        start("1001");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(MainTabsTest::noDialog);
    }

    @Test // unread badge
    public void unreadBadgeOnMessagesTab() throws Exception {
        Global.serializeData(ctx, "t1001", "com.prineto.hudiegutoken");
        // Logs the IM client in as 1001 first, so that incoming messages count for this account.
        NimUtils.getInstance(ctx).setOnNimLoginListener(new NimUtils.OnNimLoginComplete() {
            public void onSuccess() {} public void onFailed() {} public void onException() {}
        });
        NimUtils.getInstance(ctx).getNIMToken("1001");
        waitFor(() -> "1001".equals(NimStandIn.getAccount()));
        View nav = start("1001").findViewById(R.id.main_bottom_news);
        shadowOf(getMainLooper()).idle();
        // Only the label shows while nothing is unread.
        assertEquals(asList("消息"), texts(nav));
        // Each message from a new sender raises the badge: 1 after the first, 2 after the second.
        NimStandIn.sendText("1002", "1001", "你好", null);
        waitFor(() -> texts(nav).contains("1"));
        NimStandIn.sendText("1003", "1001", "在吗", null);
        waitFor(() -> texts(nav).contains("2"));
        // After the friend request and an event carrying 2, the badge has to read 3.
        NimStandIn.sendFriendRequest("1004", "1001", "加个好友");
        EventBus.getDefault().post(new RecentMsgUnreadEvent(2));
        waitFor(() -> texts(nav).contains("3"));
    }

    @Test // permissions
    public void requestsBasicPermissions() {
        ShadowActivity.PermissionsRequest r = shadowOf(start("1001")).getLastRequestedPermission();
        // Startup requests these permissions with code 100, in this order.
        assertEquals(100, r.requestCode);
        assertEquals(asList(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE,
                permission.CAMERA, permission.READ_PHONE_STATE, permission.RECORD_AUDIO,
                permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION), asList(r.requestedPermissions));
    }

    @Test // from a notification; during a call the app placed, back to the call screen, whose closing hangs up
    public void notificationIntentOpensChatOrCall() throws Exception {
        MainActivity a = start("1001");
        // Cleared so the assertion shows that this intent opened the chat.
        NimUIKit.lastP2PSession = null;
        // A notification intent that carries an account opens a P2P chat with that account.
        controller.newIntent(new Intent().putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true).putExtra(AVChatExtras.EXTRA_ACCOUNT, "1002"));
        assertEquals("1002", NimUIKit.lastP2PSession);
        // Waits past the fast-click guard, so the call request below is not dropped.
        Thread.sleep(1100); // FastClickUtils
        new TypevauleGotoDictionary(a).openAudioVideoChat(1, "1002");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Built from the intent MainActivity started, so the call screen runs with the extras the
        // app passed.
        ActivityController<AVChatActivity> call = Robolectric.buildActivity(AVChatActivity.class, started(a, AVChatActivity.class)).setup();
        // While the call is up, this intent brings the call screen back.
        controller.newIntent(new Intent().putExtra("INTENT_ACTION_AVCHAT", true));
        started(a, AVChatActivity.class);
        // Destroying the call screen hangs up, which reaches the server as one call_hangup event
        // to 1002.
        call.pause().stop().destroy();
        waitFor(() -> server.calls.size() == 1);
        assertEquals(asList("call_hangup", "1002"), asList(server.calls.get(0).get("event"), server.calls.get(0).get("touserid")));
    }

    @Test // branches: message extra; no call; no account
    public void notificationIntentBranches() {
        MainActivity a = start("1001");
        IMMessage m = NimStandIn.sendText("1003", "1001", "hi", null);
        // A message extra opens a chat with the message's sender, 1003.
        controller.newIntent(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", m));
        assertEquals("1003", NimUIKit.lastP2PSession);
        NimUIKit.lastP2PSession = null;
        // With no call running this starts nothing, and the notification flag without an account
        // opens no chat.
        controller.newIntent(new Intent().putExtra("INTENT_ACTION_AVCHAT", true));
        controller.newIntent(new Intent().putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(NimUIKit.lastP2PSession);
        controller.pause().stop().destroy();
        // The same notification extras work as the launch intent of a new activity.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(ctx, MainActivity.class)
                .putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true).putExtra(AVChatExtras.EXTRA_ACCOUNT, "1004")).setup();
        assertEquals("1004", NimUIKit.lastP2PSession);
    }

    @Test // chat status receiver
    public void registersChatStatusReceiver() {
        start("1001");
        List<android.content.BroadcastReceiver> rs = shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.hzh.chatstatus.change"));
        assertTrue(rs.stream().anyMatch(r -> r instanceof ChatStatusChangeReceiver));
    }

    @Test // discovery pages by typeid
    public void discoveryPagesListTheirTypeid() throws Exception {
        MainActivity a = loaded("1001");
        ViewPager vp = a.findViewById(R.id.viewpager_find_frag);
        // Four discovery pages, one for each typeid from 1 to 4.
        assertEquals(4, vp.getAdapter().getCount());
        for (int t = 1; t <= 4; t++) {
            // Page t-1 has to list exactly the users whose typeid is t, in the order server.users
            // yields them.
            vp.setCurrentItem(t - 1);
            List<String> want = idsWhere("typeid", String.valueOf(t));
            waitFor(() -> listWith(vp, want) != null);
        }
        // rule: the pager's adapter shows a new list in place of the old pages, and an emptied list empties the pager
        ViewPagerAdapter adapter = (ViewPagerAdapter) vp.getAdapter();
        ArrayList<View> pages = new ArrayList<>(asList(new View(a), new View(a)));
        // setList replaces the old pages, and both new views are attached at once.
        adapter.setList(pages);
        assertEquals(2, vp.getChildCount());
        assertTrue(vp.indexOfChild(pages.get(0)) >= 0 && vp.indexOfChild(pages.get(1)) >= 0);
        adapter.clearList();
        // A measure pass makes the pager drop its views after the list is cleared.
        vp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(0, vp.getChildCount());
        Fragment f = a.getSupportFragmentManager().getFragments().stream().filter(x -> x instanceof FindFragment111).findFirst().get();
        // Detaching and attaching rebuilds the fragment view, which has to come back with four
        // pages.
        a.getSupportFragmentManager().beginTransaction().detach(f).attach(f).commitNow();
        assertEquals(4, ((ViewPager) a.findViewById(R.id.viewpager_find_frag)).getAdapter().getCount());
    }

    @Test // paging: page 2; an empty page keeps the list and is retried
    public void discoveryLoadMorePaging() throws Exception {
        // Adds 20 copies of user 1002's record: 3001 to 3010 with typeid 1, and 3011 to 3020 with
        // typeid x for now.
        for (int i = 0; i < 20; i++) {
            Map<String, String> u = new LinkedHashMap<>(server.users.get("1002"));
            u.put("id", String.valueOf(3001 + i));
            u.put("typeid", i < 10 ? "1" : "x");
            server.users.put(u.get("id"), u);
        }
        MainActivity a = loaded("1001");
        List<String> all = idsWhere("typeid", "1");
        // The first page holds the first ten typeid 1 users.
        RecyclerView rv = listWith(a.findViewById(R.id.viewpager_find_frag), all.subList(0, 10));
        RefreshLayout l = (RefreshLayout) rv.getParent();
        loadMore(l);
        // The next page brings in the remaining typeid 1 users.
        assertEquals(all, ids(rv));
        loadMore(l);
        // Under the rule above, a page with nothing new leaves these 13 in place.
        assertEquals(13, ids(rv).size());
        // Moving the other ten into typeid 1 gives the retried page rows; the sixteenth row has to
        // be user 3020.
        for (int i = 10; i < 20; i++) server.users.get(String.valueOf(3001 + i)).put("typeid", "1");
        loadMore(l);
        assertEquals(16, ids(rv).size());
        assertEquals("3020", ids(rv).get(15));
    }

    @Test // banner
    public void bannerShowsBannerList() throws Exception {
        MainActivity a = loaded("1001");
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_find_frag)).getChildAt(0);
        // The banner's inner pager holds three slides.
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test // discovery card
    public void discoveryCardShowsProfileAndOpensUserPage() throws Exception {
        MainActivity a = loaded("1001");
        View row = row(listWith(a.findViewById(R.id.viewpager_find_frag), idsWhere("typeid", "1")), 1);
        // Row 1 is user 1002's card: fee, status and name come from that record, and the city view
        // is hidden.
        assertEquals("20", text(row, R.id.tv_faxian_item_money));
        assertEquals("空闲", text(row, R.id.tv_faxian_item_status));
        assertEquals("晓晓", text(row, R.id.tv_faxian_item_name));
        assertEquals(View.GONE, row.findViewById(R.id.tv_faxian_item_city).getVisibility());
        row.findViewById(R.id.relative_faxian_item_root).performClick();
        assertEquals(h5 + "userinfo?id=1002", started(a, WebActivity.class).getStringExtra("url"));
    }

    @Test // branches: statuses, fee "0", city, business card url
    public void businessCardBranches() throws Exception {
        MainActivity a = loaded("1001");
        RecyclerView rv = openBusiness(a, 10);
        String[] status = {"空闲", "空闲", "勿扰", "空闲", "忙碌", "离线"};
        // Rows 0 to 5 are users 1001 to 1006, and each row shows its user's status label.
        for (int i = 0; i < status.length; i++) assertEquals(status[i], text(row(rv, i), R.id.tv_faxian_item_status));
        // Row 0's fee is "0", so the fee view is hidden.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tv_faxian_item_money).getVisibility());
        assertEquals("上海市", text(row(rv, 1), R.id.tv_faxian_item_city));
        // A business card opens tour_detail for its id, where a discovery card opens userinfo.
        row(rv, 5).findViewById(R.id.relative_faxian_item_root).performClick();
        assertEquals(h5 + "tour_detail?id=1006", started(a, WebActivity.class).getStringExtra("url"));
    }

    @Test // business list without city
    public void businessListWithoutCity() throws Exception {
        MainActivity a = loaded("1001");
        RecyclerView rv = openBusiness(a, 10);
        // With no city saved, the first page skips 1009; the next page adds 1012, and the one
        // after adds nothing.
        assertEquals(asList("1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1010", "1011"), ids(rv));
        RefreshLayout l = a.findViewById(R.id.refresh_shangwu_frag_2);
        loadMore(l);
        assertEquals("1012", ids(rv).get(10));
        loadMore(l);
        assertEquals(11, ids(rv).size());
    }

    @Test // city picker from a fresh install filters and saves
    public void cityPickerSavesCityAndReloads() throws Exception {
        MainActivity a = loaded("1001");
        RecyclerView rv = openBusiness(a, 10);
        TextView city = a.findViewById(R.id.tv_shangwu_frag_city);
        click(city);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 4 of the city dialog is picked; the list reloads filtered to that city and the pick
        // is saved as province, city and code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        waitFor(() -> ids(rv).equals(asList("1004", "1008", "1012")));
        assertEquals("广东,深圳市,440300", SPUtils.getSWCity(ctx));
        assertEquals("深圳市", city.getText().toString());
    }

    @Test // rule: city "0" sends no city
    public void nationwideCitySendsNoCity() throws Exception {
        // A saved city with code "0" shows its name but sends no city, so ten rows still load.
        SPUtils.saveSWCity(ctx, "全国", "全国", "0");
        MainActivity a = loaded("1001");
        assertEquals(10, ids(openBusiness(a, 10)).size());
        assertEquals("全国", ((TextView) a.findViewById(R.id.tv_shangwu_frag_city)).getText().toString());
    }

    @Test // join opens set_tour_content
    public void joinOpensTourContentPage() throws Exception {
        MainActivity a = loaded("1001");
        openBusiness(a, 10);
        click(a.findViewById(R.id.image_shangwu_frag_join));
        Intent i = started(a, WebActivity.class);
        assertEquals(h5 + "set_tour_content", i.getStringExtra("url"));
        // The page opens with pulldown set to true.
        assertTrue(i.getBooleanExtra("pulldown", false));
    }

    @Test // branches: a flag not "1"; no url
    public void joinGateBranches() throws Exception {
        MainActivity a = loaded("1001");
        openBusiness(a, 10);
        Map<String, String> ok = new HashMap<>(Global.USERINFOMAP);
        // Setting any one of these flags to "0" blocks joining, with the same toast and no page
        // opened.
        for (String key : new String[]{"realauth", "selfie", "join_business"}) {
            Global.USERINFOMAP = new HashMap<>(ok);
            Global.USERINFOMAP.put(key, "0");
            click(a.findViewById(R.id.image_shangwu_frag_join));
            assertEquals("请先进行自拍认证、实名认证", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        Global.USERINFOMAP = ok;
        // With every flag passing but no H5 URLs, joining shows an error toast and opens nothing.
        Global.H5Map = null;
        click(a.findViewById(R.id.image_shangwu_frag_join));
        assertEquals("链接获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
