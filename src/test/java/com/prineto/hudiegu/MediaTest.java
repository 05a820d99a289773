/*
 * Robolectric JUnit tests that drive the app's screens and helpers against the `server` object
 * from AppTestBase, then assert on its recorded users, media, uploaded files and coin spending.
 * The covered areas are photo and video albums, file uploads, call-screen parts, face-frame
 * processing, update prompts, small views and SharedPreferences helpers. A test logs a user in by
 * storing that user's token and info map, opens an activity with a `userid` extra, and waits until
 * the list reaches an expected size. It then acts through helpers that click list tiles, feed a
 * file choice through the picker, or press a dialog button. Upload tests share the `singles`,
 * `done` and `urls` fields with the listener built in `upload`, and `events` collects PayEvent
 * tags while the test is registered on EventBus.
 */
package com.prineto.hudiegu;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.build.*;
import com.alibaba.security.biometrics.face.*;
import com.alibaba.security.biometrics.liveness.face.*;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.luck.picture.lib.*;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.avchatkit.custom.GiftAnimationByVideoChat;
import com.netease.nim.avchatkit.custom.extension.GiftChatAttachment1;
import com.netease.nim.avchatkit.custom.utils.CountDownUtils;
import com.netease.nim.avchatkit.custom.view.BeautyPopupWindow;
import com.netease.nim.demo.session.extension.GiftChatAttachment;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.*;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.prineto.hudiegu.activity.*;
import com.prineto.hudiegu.bean.EventBus.PayEvent;
import com.prineto.hudiegu.data.*;
import com.prineto.hudiegu.fragment.*;
import com.prineto.hudiegu.nim.NimUtils;
import com.prineto.hudiegu.nim.viewholder.MsgViewHolderGift;
import com.prineto.hudiegu.retrofit.utils.*;
import com.prineto.hudiegu.utils.*;
import com.prineto.hudiegu.utils.UploadAttachmentUtils.ImageAdapterMode;
import com.prineto.hudiegu.view.*;
import com.prineto.hudiegu.view.find.FindView;
import com.prineto.hudiegu.view.message.NanShenView;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import me.jessyan.progressmanager.*;
import me.jessyan.progressmanager.body.ProgressInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test method, so these lists start empty in every test.
     * Several tests reuse `urls` to collect any strings they want to compare in one assertion.
     */
    public final List<Object> events = new ArrayList<>(), urls = new ArrayList<>();
    /**
     * Counts `onSingleSuccess` callbacks from the listener in `upload`, so a test can see how many
     * files finished.
     */
    private int singles;
    /**
     * Set by both `onAllSuccess` and `onInterrupt`, so `waitFor(() -> done)` returns on success or
     * failure alike. The stop test checks that it stays false.
     */
    private boolean done;

    /**
     * Runs only while the test is registered on EventBus, which only the photo test does, around
     * the paid preview.
     */
    @Subscribe public void on(PayEvent e) { events.add(e.getEventTag()); }

    private static Context app() { return RuntimeEnvironment.getApplication(); }
    /**
     * Runs every task queued on the paused main looper, so posted UI work such as dialog dismissal
     * has happened before the next assertion.
     */
    private static void idle() { shadowOf(getMainLooper()).idle(); }
    private static Activity plain() { return Robolectric.buildActivity(Activity.class).setup().get(); }
    private static void click(View root, int id) { root.findViewById(id).performClick(); }
    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private void login(String id) {
        // Stores the user's token from `server.users` under the given key, which makes later
        // requests go out as that user.
        Global.serializeData(app(), server.users.get(id).get("token"), "com.prineto.hudiegutoken");
        // Copies the map so that changes made through Global.USERINFOMAP do not alter the entry in
        // `server.users`.
        Global.USERINFOMAP = new HashMap<>(server.users.get(id));
    }

    private <T extends Activity> T open(Class<T> c, String userid) {
        // Tests pass an empty `userid` to open the logged-in user's own page, and another user's
        // id to open that user's page.
        return Robolectric.buildActivity(c, new Intent(app(), c).putExtra("userid", userid)).setup().get();
    }

    private static void lay(View v, int w, int h) {
        // Measures with EXACTLY specs and then lays out, so the RecyclerView binds view holders.
        // Without this, `findViewHolderForAdapterPosition` in `tile` has no holder to return.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private RecyclerView grid(Activity a, int items) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerview_my_photos);
        // Waits for the item count before layout, so the tiles that get bound match the final
        // list.
        waitFor(() -> rv.getAdapter().getItemCount() == items);
        lay(rv, 1080, 1920);
        return rv;
    }

    private static View tile(RecyclerView rv, int pos, int id) { return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id); }
    private static void tap(RecyclerView rv, int pos) { tile(rv, pos, R.id.image_my_photos_item_thumb).performClick(); }

    private long count(String userid, String typeid) {
        // Counts the server's media entries for one user and type. The photo test checks type "1"
        // and the video test checks type "2".
        return server.media.stream().filter(m -> m.get("userid").equals(userid) && m.get("typeid").equals(typeid)).count();
    }

    private static String file(String name, int size) throws Exception {
        File f = new File(app().getCacheDir(), name);
        // Writes `size` zero bytes. A second call with the same name overwrites the file, so the
        // photo test's ten paths all point to one 300-byte file.
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[size]); }
        return f.getPath();
    }

    private static void pick(Activity a, String... paths) {
        List<LocalMedia> l = new ArrayList<>();
        for (String p : paths) { LocalMedia m = new LocalMedia(); m.setPath(p); l.add(m); }
        // The result must be queued before the picker activity is built below, because the picker
        // returns it as its result.
        PictureSelector.setNextResult(l);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Checks that the activity asked for a pick with the expected request code before the
        // result is replayed.
        assertEquals(PictureConfig.CHOOSE_REQUEST, started.requestCode);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        // Feeds the picker's result code and intent back to the calling activity, as if the user
        // had picked the files.
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void answer(int button) {
        // Clicks a button on the most recently shown AlertDialog. The idle call then runs the work
        // the click posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static IMMessage msg(String from, MsgAttachment att) {
        Map<String, Object> r = new HashMap<>();
        r.put("getFromAccount", from);
        r.put("getFromNick", "nick" + from);
        r.put("getAttachment", att);
        // A dynamic proxy that answers only the three getters in the map by method name. Any other
        // IMMessage method returns null.
        return (IMMessage) Proxy.newProxyInstance(IMMessage.class.getClassLoader(), new Class[]{IMMessage.class}, (p, m, args) -> r.get(m.getName()));
    }

    private void upload(MyBasePresenter p, String... paths) {
        // Copies the paths into a new ArrayList before passing them on. The listener feeds the
        // shared `singles`, `urls` and `done` fields.
        p.uploadFile(new ArrayList<>(Arrays.asList(paths)), true, new IAttachmentUploadListener() {
            public void onSingleSuccess(int position, ImageAdapterMode item) { singles++; }
            public void onAllSuccess(ArrayList<ImageAdapterMode> list) { for (ImageAdapterMode m : list) urls.add(m.url); done = true; }
            public void onInterrupt() { done = true; }
        });
    }

    @Test
    public void photoAlbumListsAddsDeletesAndPaysForOthers() throws Exception {
        // own album (list + add tile, upload of at most 9, delete); another user's photo: pay → preview + PayEvent(11)
        login("1001");
        // User 1001 opens their own album. In `grid(a, 3)` the expected count is two photos plus
        // the add tile at position 0, and tapping position 0 opens the picker.
        MyPhotosActivity a = open(MyPhotosActivity.class, "");
        tap(grid(a, 3), 0);
        String[] ten = new String[10];
        // Ten paths are picked. The later count of 11 photos (2 + 9) shows that only nine are
        // uploaded.
        Arrays.fill(ten, file("a.png", 300));
        pick(a, ten);
        waitFor(() -> count("1001", "1") == 11);
        // Twelve tiles are 11 photos plus the add tile. The delete icon on position 1 asks for
        // confirmation, and after deletion the grid shrinks to 11.
        tile(grid(a, 12), 1, R.id.image_my_photos_item_video_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.media.stream().noneMatch(m -> m.get("id").equals("1")));
        grid(a, 11);
        login("1004");
        // Clears the static preview record so that the wait below detects only the preview opened
        // by this tap.
        PictureSelector.lastPreview = null;
        EventBus.getDefault().register(this);
        // User 1004 views user 1001's album, which has 10 photos and no add tile, and its delete
        // icons are hidden.
        RecyclerView others = grid(open(MyPhotosActivity.class, "1001"), 10);
        assertEquals(View.GONE, tile(others, 1, R.id.image_my_photos_item_video_delete).getVisibility());
        tap(others, 1);
        // Confirms the pay dialog. The test then expects a preview starting at the tapped index,
        // 10 coins charged to user 1004, and one PayEvent tagged 11.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> PictureSelector.lastPreview != null);
        EventBus.getDefault().unregister(this);
        assertEquals(1, PictureSelector.lastPreviewIndex);
        assertEquals(server.baseUrl() + "files/u1.png", PictureSelector.lastPreview.get(1).getPath());
        assertEquals(10, (int) server.spent.get("1004"));
        assertEquals(Arrays.asList(11), events);
    }

    @Test
    public void videosListAddAndPaidPlay() throws Exception {
        // own videos + add video; another user's video: confirm → view_media → VideoView plays the url
        login("1001");
        // Own video page: two tiles (one video plus the add tile). Picking one file raises the
        // type-2 count to 2, and the grid then shows 3 tiles.
        MyVideosActivity a = open(MyVideosActivity.class, "");
        tap(grid(a, 2), 0);
        pick(a, file("v.mp4", 500));
        waitFor(() -> count("1001", "2") == 2);
        grid(a, 3);
        login("1004");
        // User 1004 viewing user 1001's videos sees two tiles. Tapping position 0 starts the
        // player with `pay` set to true instead of playing inline.
        MyVideosActivity b = open(MyVideosActivity.class, "1001");
        tap(grid(b, 2), 0);
        Intent play = shadowOf(b).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("pay", false));
        VideoView v = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get().findViewById(R.id.videoview_video_play);
        // The player's pay dialog is confirmed. Only then should the VideoView receive the file
        // URL and user 1004 be charged 10 coins.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> (server.baseUrl() + "files/video1001.mp4").equals(shadowOf(v).getVideoURIString()));
        assertEquals(10, (int) server.spent.get("1004"));
    }

    @Test
    public void visitedMediaOpenWithoutPaying() throws Exception {
        // rule: isvisit "1" previews/plays with no pay dialog or charge; refusing to pay closes the player
        login("1004");
        // Marks media 1 and 3 as visited by user 1004, in the "user|id" form the server keeps.
        server.visits.addAll(Arrays.asList("1004|1", "1004|3"));
        PictureSelector.lastPreview = null;
        tap(grid(open(MyPhotosActivity.class, "1001"), 2), 0);
        // The preview exists right after the tap, with no dialog answered, so no payment step came
        // first.
        assertNotNull(PictureSelector.lastPreview);
        Intent visited = new Intent(app(), VideoPlayActivity.class).putExtra("pay", true).putExtra("isvisit", "1").putExtra("videoid", "3");
        VideoView v = Robolectric.buildActivity(VideoPlayActivity.class, visited).setup().get().findViewById(R.id.videoview_video_play);
        // The player opened with `isvisit` "1" shows no dialog, starts playback and charges
        // nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> shadowOf(v).getVideoURIString() != null);
        assertNull(server.spent.get("1004"));
        // The same intent with `isvisit` "0" shows the pay dialog, and the negative button is
        // expected to finish the activity.
        VideoPlayActivity p = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(visited).putExtra("isvisit", "0")).setup().get();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(p.isFinishing());
    }

    @Test
    public void uploadReportsProgressAndUrls() throws Exception {
        // two files → UploadAttachmentUtils one at a time, ProgressManager counts the bytes, ends with both URLs
        List<Long> finished = new ArrayList<>();
        // Registered on the upload URL before the upload starts, so every progress report is
        // captured. Only finished reports are kept.
        ProgressManager.getInstance().addRequestListener(DataUrl.getUrl("upload_acce"), new ProgressListener() {
            public void onProgress(ProgressInfo info) { if (info.isFinish()) finished.add(info.getCurrentbytes()); }
            public void onError(long id, Exception e) { }
        });
        MyBasePresenter p = MyBasePresenter.getInstance(plain());
        upload(p, file("one.png", 4000), file("two.png", 6000));
        // The ProgressDialog must already be showing when `uploadFile` returns, before any network
        // reply.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressDialog && d.isShowing());
        waitFor(() -> done);
        assertEquals(Arrays.asList(server.baseUrl() + "files/u1.png", server.baseUrl() + "files/u2.png"), urls);
        // The server stored exactly 4000 and 6000 bytes. The progress counts asserted next are
        // larger than each file, so the byte count covers more than the file contents alone.
        assertEquals(Arrays.asList(4000, 6000), Arrays.asList(server.files.get("u1.png").length, server.files.get("u2.png").length));
        assertTrue(finished.size() == 2 && finished.get(0) > 4000 && finished.get(1) > 6000);
        assertFalse(d.isShowing());
        // rule: a second upload on the same presenter reports only its own file; a network error ends the upload
        urls.clear();
        done = false;
        upload(p, file("three.png", 10));
        waitFor(() -> done);
        assertEquals(Arrays.asList(server.baseUrl() + "files/u3.png"), urls);
        // Points DataUrl.BASE_URL at a newly chosen local port so the next upload meets a network
        // error. The test expects it to end with `done` set and the dialog closed.
        DataUrl.BASE_URL = "http://127.0.0.1:" + LaunchApp.freePort() + "/";
        done = false;
        upload(MyBasePresenter.getInstance(plain()), file("four.png", 10));
        waitFor(() -> done);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stoppedUploadSendsNoFurtherFiles() throws Exception {
        // rule: 中止上传 lets the running file finish, then sends no more and reports no completion
        upload(MyBasePresenter.getInstance(plain()), file("one.png", 100), file("two.png", 100));
        ((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> singles == 1);
        // Gives a second file time to be sent if the stop did not hold, before the test checks
        // that only `u1.png` arrived and no completion came.
        Thread.sleep(300);
        idle();
        assertFalse(done);
        assertTrue(server.files.containsKey("u1.png") && !server.files.containsKey("u2.png"));
    }

    @Test
    public void callScreenPieces() throws Exception {
        // gift attachment JSON, gift message item, gift banners, beauty setting saved, 30 s ticks
        Activity a = plain();
        String data = "{\"title\":\"玫瑰\",\"imageUrl\":\"http://x/r.png\",\"nums\":\"3\"}";
        // Round-trips the attachment through `toJson`. The output carries type 8 and the original
        // data object unchanged.
        JSONObject json = JSONObject.parseObject(new GiftChatAttachment1(JSONObject.parseObject(data)).toJson(false));
        assertEquals(8, json.getIntValue("type"));
        assertEquals(JSONObject.parseObject(data), json.getJSONObject("data"));
        // Logs in as 1001, so a gift from 1004 reads as received and one from 1001 reads as sent
        // by the user.
        NIMClient.getService(AuthService.class).login(new LoginInfo("1001", "t1001"));
        NimUtils.getInstance(a);
        // Building NimUtils registers MsgViewHolderGift as the view holder for GiftChatAttachment.
        assertEquals(MsgViewHolderGift.class, NimUIKit.msgItemViewHolders.get(GiftChatAttachment.class));
        GiftChatAttachment ring = new GiftChatAttachment("http://x/ring.png", "钻戒", "1");
        for (String from : new String[]{"1004", "1001"})
            urls.add(text(new MsgViewHolderGift(null).convert(a, msg(from, ring)), R.id.tv_item_gift_chat_desc));
        assertEquals(Arrays.asList("送了您钻戒", "您赠送了钻戒"), urls);
        ViewGroup down = (ViewGroup) View.inflate(a, R.layout.avchat_gift_banner, null), up = (ViewGroup) View.inflate(a, R.layout.avchat_gift_banner, null);
        GiftAnimationByVideoChat banner = new GiftAnimationByVideoChat(a, down, up);
        // The first gift fills the `down` banner and the second fills `up`. The down banner shows
        // name, "X" plus count, and the sender's nick.
        banner.showGiftAnimation(msg("1004", new GiftChatAttachment1(JSONObject.parseObject(data))));
        banner.showGiftAnimation(msg("1005", ring));
        assertEquals("玫瑰 X3 nick1004", text(down, R.id.gift_name) + " " + text(down, R.id.tv_gift_nums) + " " + text(down, R.id.audience_name));
        assertEquals("钻戒", text(up, R.id.gift_name));
        BeautyPopupWindow beauty = new BeautyPopupWindow(a);
        float[] got = new float[3];
        beauty.setOnFilterClickListener((type, level, filter) -> { got[0] = type; got[1] = level; got[2] = filter; });
        beauty.initData();
        click(beauty.getContentView(), R.id.brooklyn);
        SeekBar s = beauty.getContentView().findViewById(R.id.beauty_dip_strength_control);
        s.setProgress(60);
        // Calls the stop-tracking callback directly, because `setProgress` does not fire touch
        // callbacks and the level is read there.
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
        click(beauty.getContentView(), R.id.video_beauty_button_confirm);
        assertArrayEquals(new float[]{1, 3, 0}, got, 0);
        // The saved setting reads "type-level-filter" ("1-3-0.0" for the values {1, 3, 0} above)
        // under the logged-in account id 1001.
        assertEquals("1-3-0.0", a.getSharedPreferences("setting_beauty", Context.MODE_PRIVATE).getString("1001", null));
        int[] ticks = new int[1];
        CountDownUtils cd = new CountDownUtils(a);
        cd.setOnCDIntervalListener(() -> ticks[0]++);
        cd.startCountDown();
        // Advances the paused main looper clock by 61 s. Three ticks are expected, and no more in
        // the 60 s after `stopCountDown`.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        cd.stopCountDown();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(3, ticks[0]);
    }

    @Test
    public void livenessFrameAndProcessor() {
        // DetectedFaceFrame position on a rotated image, processor with the factory's detector
        DetectionResult r = new DetectionResult();
        r.hasFace = true;
        r.faceSize = new Rect(48, 64, 240, 320);
        r.landmarks = new float[24];
        DetectedFaceFrame frame = new DetectedFaceFrame(r, new byte[]{1}, 640, 480, 90);
        // Worked example with rotation 90: the 640×480 frame is read as 480 wide and 640 tall.
        // Rect(48, 64, 240, 320) then becomes 48/480 = 0.1, 64/640 = 0.1, 240/480 = 0.5, 320/640 =
        // 0.5.
        assertEquals(new RectF(0.1f, 0.1f, 0.5f, 0.5f), frame.getFacePos());
        // A frame with no detection result reports zero faces.
        assertEquals(0, new DetectedFaceFrame(null, null, 640, 480, 0).facesDetected());
        Bundle params = new Bundle();
        LivenessDetector detector = LivenessDetectorFactory.createDetector(FaceParamsHelper.explain(params));
        List<FaceDetectResult> results = new ArrayList<>();
        FaceDetectProcessor proc = new FaceDetectProcessor() {
            // Overrides `getDetector` to return the detector from the factory, so `process` runs
            // with it.
            protected LivenessDetector getDetector(AuthContext ac) { return detector; }
        };
        assertTrue(proc.process(new AuthContext(params, new FaceDetectCallback() {
            public void onFaceDetected(AuthContext c, FaceDetectResult result, FaceFrame f) { results.add(result); }
            public void onMessage(AuthContext c, String id, Bundle p) { }
        })));
        // An instance initializer sets `exts` with K_RESULT true. The callback's first result is
        // then expected to be successful.
        proc.onFrameDetected(0, new DetectedFaceFrame(r, null, 640, 480, 0) {{ exts = new Bundle(); exts.putBoolean("K_RESULT", true); }});
        assertTrue(results.get(0).isSuccess());
    }

    @Test
    public void updateCheckByForceFlag() {
        // "0" no dialog; "1" cancellable dialog → plain download; "2" no cancel → forced download with listener
        Activity a = plain();
        // Points the update download at the server, and the finally block restores both statics
        // for other tests.
        Constants.APK_URL = server.baseUrl() + "files/app.apk";
        try {
            Constants.FORCE_UPDATE = "0";
            new VersionUpdateUtils(a).checkUpdate();
            // Flag "0" shows no update dialog at all.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            for (String flag : new String[]{"1", "2"}) {
                Constants.FORCE_UPDATE = flag;
                new VersionUpdateUtils(a).checkUpdate();
                // Reads the cancel button's visibility before answering, because answering closes
                // the dialog. Only flag "2" hides it and attaches a force-update listener.
                int cancel = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility();
                answer(DialogInterface.BUTTON_POSITIVE);
                assertEquals(Constants.APK_URL, DownloadBuilder.lastMission.uiData.downloadUrl);
                assertEquals(flag.equals("2"), cancel == View.GONE);
                assertEquals(flag.equals("2"), DownloadBuilder.lastMission.forceUpdateListener != null);
            }
            // rule: an address that no app opens falls back to the in-app dialog, whose 确定 tells so instead of crashing
            Constants.FORCE_UPDATE = "1";
            Constants.APK_URL = "market://details?id=com.prineto.hudiegu";
            // Makes Robolectric throw when no activity resolves an intent, so the market address
            // cannot be opened.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            new VersionUpdateUtils(a).checkUpdate();
            // The first answer accepts the update dialog. The second accepts the in-app fallback
            // dialog, whose button shows a toast instead of throwing.
            answer(DialogInterface.BUTTON_POSITIVE);
            answer(DialogInterface.BUTTON_POSITIVE);
            assertEquals("没有可以打开更新地址的应用", ShadowToast.getTextOfLatestToast());
        } finally {
            Constants.FORCE_UPDATE = "0";
            Constants.APK_URL = "";
        }
    }

    @Test
    public void viewsAndFragments() {
        // remind dialog, web error view, banner points, H5 views, fragments' newInstance()
        Activity a = plain();
        RemindDialogView rd = new RemindDialogView(a);
        rd.setOnDoClickListener(new RemindDialogView.OnDoClickListener() {
            public void onAgree(String content) { urls.add(content); }
            public void onCancel() { }
            public void confirmToPay() { urls.add("pay"); }
        });
        // Agreeing with empty content shows the "please enter" toast and does not call `onAgree`.
        click(rd, R.id.tv_remind_dialog_agree);
        idle();
        assertEquals("请输入申请内容", ShadowToast.getTextOfLatestToast());
        ((EditText) rd.findViewById(R.id.edit_remind_dialog_content)).setText(" 你好 ");
        click(rd, R.id.tv_remind_dialog_agree);
        rd.setChargeRemindInfo("10金币");
        // After the charge info is set, the "me know" button calls `confirmToPay`.
        click(rd, R.id.tv_remind_dialog_me_know);
        WebLoadErrorView err = new WebLoadErrorView(a);
        err.setOnRefreshListener(() -> urls.add("refresh"));
        err.showError();
        click(err, R.id.web_load_error_net_refresh);
        // After refresh, the error layout is INVISIBLE and the refresh listener has run.
        assertEquals(View.INVISIBLE, err.findViewById(R.id.relative_web_load_error).getVisibility());
        assertEquals(Arrays.asList("你好", "pay", "refresh"), urls);
        List<float[]> points = new ArrayList<>();
        BannerSelectPointView bv = new BannerSelectPointView(a);
        lay(bv, 300, 200);
        bv.setPointNum(3);
        // A Canvas subclass that records where each point bitmap is drawn, with its width and
        // height.
        bv.draw(new Canvas() {
            @Override public void drawBitmap(Bitmap b, float left, float top, Paint p) { points.add(new float[]{left, top, b.getWidth(), b.getHeight()}); }
        });
        float w = points.get(0)[2];
        assertEquals(3, points.size());
        // Worked example for 300×200 with 3 points of width w: the first left is 150 − 2.5w and
        // the third left is 150 + 1.5w. The points sit 2w apart, a span of 5w centred on 150, with
        // the top at 200 − 3h.
        assertArrayEquals(new float[]{150 - 2.5f * w, 200 - 3 * points.get(0)[3], 150 + 1.5f * w}, new float[]{points.get(0)[0], points.get(0)[1], points.get(2)[0]}, 0.01f);
        Global.H5Map = new HashMap<>();
        Global.H5Map.put("index", server.baseUrl() + "h5/index?typeid=");
        Global.H5Map.put("nanshen", server.baseUrl() + "h5/nanshen");
        FindView fv = new FindView(a);
        fv.loadUrl("2");
        fv.loadUrl("3");
        // After `loadUrl("2")` and then `loadUrl("3")`, the page from the first call is still the
        // last one loaded.
        assertEquals(server.baseUrl() + "h5/index?typeid=2", loaded(fv, R.id.webview_faxian));
        assertEquals(server.baseUrl() + "h5/nanshen", loaded(new NanShenView(a), R.id.webview_nanshen));
        // Clears H5Map so other tests do not see these URLs.
        Global.H5Map = null;
        // FindFragment returns the same instance each time, while MsgFragment builds a new one on
        // each call.
        assertSame(FindFragment.newInstance(), FindFragment.newInstance());
        assertNotSame(MsgFragment.newInstance(), MsgFragment.newInstance());
    }

    /**
     * Reads the URL most recently loaded into the WebView inside a MyWebView.
     */
    private static String loaded(View v, int id) { return shadowOf(((MyWebView) v.findViewById(id)).getCurrentWebview()).getLastLoadedUrl(); }

    @Test
    public void spUtilsAdCounterAndLoginRoundTrip() throws Exception {
        // rule: an ad shows at most 3 times per id (a new id restarts the count); login stores the account name (not the password) and NIM token
        Context c = app();
        // An empty id counts as already shown three times.
        assertTrue(SPUtils.isGGThreeShowed(c, "gg", ""));
        for (int i = 0; i < 3; i++) {
            assertFalse(SPUtils.isGGThreeShowed(c, "gg", "7"));
            SPUtils.saveGGShowTimes(c, "gg", "7");
        }
        assertTrue(SPUtils.isGGThreeShowed(c, "gg", "7"));
        // Recording a show for a new id "8" restarts the count, so id "7" reads as not yet shown
        // three times again.
        SPUtils.saveGGShowTimes(c, "gg", "8");
        assertFalse(SPUtils.isGGThreeShowed(c, "gg", "7"));
        String name = server.users.get("1001").get("username");
        // Gives user 1001 a known password to type into the login form.
        server.users.get("1001").put("password", "secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edit_login_phone)).setText(name);
        ((EditText) a.findViewById(R.id.edit_login_pwd)).setText("secret1");
        click(a.getWindow().getDecorView(), R.id.tv_login_start);
        // Waits until login has stored the NIM token "t1001". The account record then keeps the
        // username and leaves the password null.
        waitFor(() -> "t1001".equals(SPUtils.getNimToken(c, "nim_token")));
        assertEquals(Arrays.asList(name, null), Arrays.asList(SPUtils.getAccountInfo(c).get(SPUtils.USERNAME), SPUtils.getAccountInfo(c).get(SPUtils.PASSWORD)));
    }
}
