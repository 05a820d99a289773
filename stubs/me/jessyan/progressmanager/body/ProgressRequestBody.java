// Stand-in for progressmanager's ProgressRequestBody: counts the bytes written and reports them on the main looper.
package me.jessyan.progressmanager.body;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import me.jessyan.progressmanager.ProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Every chunk written posts a callback to all listeners on the main thread, unlike the library,
 * which throttles callbacks by a refresh interval and reports write failures through onError.
 */
public class ProgressRequestBody extends RequestBody {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RequestBody delegate;
    private final List<ProgressListener> listeners;

    public ProgressRequestBody(RequestBody delegate, List<ProgressListener> listeners) {
        this.delegate = delegate;
        this.listeners = listeners;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long length = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                ProgressInfo info = new ProgressInfo(written, written == length);
                MAIN.post(() -> {
                    for (ProgressListener l : listeners) {
                        l.onProgress(info);
                    }
                });
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
