// Stand-in for progressmanager's ProgressManager: a network interceptor counts upload bytes per registered url.
package me.jessyan.progressmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.body.ProgressRequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Tracks only upload progress, unlike the library, which also reports downloads. Listeners are
 * matched by the exact url string. On a failed upload, each listener's onError runs on the main
 * thread and the exception is then rethrown.
 */
public class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> requestListeners = new HashMap<>();

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequestListener(String url, ProgressListener listener) {
        List<ProgressListener> list = requestListeners.get(url);
        if (list == null) {
            list = new ArrayList<>();
            requestListeners.put(url, list);
        }
        list.add(listener);
    }

    private synchronized List<ProgressListener> listenersFor(String url) {
        List<ProgressListener> list = requestListeners.get(url);
        return list == null ? null : new ArrayList<>(list);
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> {
            Request request = chain.request();
            List<ProgressListener> listeners = listenersFor(request.url().toString());
            if (listeners == null || request.body() == null) {
                return chain.proceed(request);
            }
            Request counted = request.newBuilder()
                    .method(request.method(), new ProgressRequestBody(request.body(), listeners))
                    .build();
            try {
                return chain.proceed(counted);
            } catch (IOException e) {
                long id = System.currentTimeMillis();
                new Handler(Looper.getMainLooper()).post(() -> {
                    for (ProgressListener l : listeners) {
                        l.onError(id, e);
                    }
                });
                throw e;
            }
        });
    }
}
