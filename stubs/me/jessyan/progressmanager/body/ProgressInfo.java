// Stand-in for progressmanager's ProgressInfo: one progress snapshot.
package me.jessyan.progressmanager.body;

public class ProgressInfo {

    private final long currentbytes;
    private final boolean finish;

    public ProgressInfo(long currentbytes, boolean finish) {
        this.currentbytes = currentbytes;
        this.finish = finish;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    public boolean isFinish() {
        return finish;
    }
}
