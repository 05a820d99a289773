package com.prineto.hudiegu;

import com.netease.nim.avchatkit.socket.SocketUrl;
import com.netease.nimlib.sdk.NimStandIn;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.data.Global;
import com.prineto.hudiegu.retrofit.utils.WeChatBasePresenter;
import com.prineto.hudiegu.stub.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app server stand-in on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // Static NIM and user state is reset so one test's login cannot leak into the next.
        NimStandIn.reset();
        Global.USERINFOMAP = null;
        // Each test gets its own server on a fresh port.
        server = new AppServer(LaunchApp.freePort());
        server.start();
        DataUrl.BASE_URL = server.baseUrl();
        WeChatBasePresenter.WECHAT_BASE_URL = server.baseUrl();
        // Sockets point at loopback; the port is set separately where a socket server runs.
        SocketUrl.SOCKET_BASE_URL = "ws://127.0.0.1:";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive on other threads), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Idling before each check lets callbacks posted from network threads run; the 20 ms
        // pauses give those threads time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
