/*
 * Starts the HTTP and WebSocket servers on free ports and points the app's base URLs at them. It
 * then launches whichever activity the manifest declares as launcher. After the main looper
 * settles, it prints the visible texts of the screen, showing hints in brackets for empty fields,
 * and tries to save a PNG of the decor view to target/launch.png. If the image cannot be made, the
 * run logs that and still prints the texts. freePort is also used by AppTestBase.
 */
package com.prineto.hudiegu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nim.avchatkit.socket.SocketUrl;
import com.prineto.hudiegu.data.DataUrl;
import com.prineto.hudiegu.retrofit.utils.WeChatBasePresenter;
import com.prineto.hudiegu.stub.AppServer;
import com.prineto.hudiegu.stub.WsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.ServerSocket;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The start: runs the app under Robolectric against the server stand-ins and prints the launcher screen's texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        AppServer server = new AppServer(freePort());
        server.start();
        WsServer ws = new WsServer(freePort());
        ws.start();
        DataUrl.BASE_URL = server.baseUrl();
        WeChatBasePresenter.WECHAT_BASE_URL = server.baseUrl();
        SocketUrl.SOCKET_BASE_URL = "ws://127.0.0.1:";
        // Only the port is set here; the socket base URL already holds the host.
        SocketUrl.SOCKET_PORT = ws.getPort();
        Context ctx = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest, so the test follows the launcher the app
        // declares.
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName() + " ==");
        print(root);
        try {
            // A view with zero width or height makes createBitmap throw; the catch turns that into
            // a log line.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launch.png"));
        } catch (Throwable t) {
            System.out.println("no launch.png: " + t);
        }
        ws.stop();
        server.stop();
    }

    private static void print(View v) {
        // Hidden subtrees are skipped whole, because a gone or invisible parent hides its children
        // too.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text comes first. An empty field with hint Phone prints as (Phone), and a field with
            // neither text nor hint prints nothing.
            String text = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (text.length() > 0) System.out.println(text);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }

    static int freePort() throws Exception {
        // Port 0 lets the system pick a free port. The socket is closed before returning, so the
        // number is released for a server to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
