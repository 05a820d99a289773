// Stand-in for progressmanager's ProgressInfo: one progress snapshot.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long currentbytes;
    private final long contentLength;
    private final boolean finish;

    public ProgressInfo(long currentbytes, long contentLength, boolean finish) {
        this.currentbytes = currentbytes;
        this.contentLength = contentLength;
        this.finish = finish;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isFinish() {
        return finish;
    }
}
