// Stand-in for the Qiniu short-video SDK's background task: runs on its own thread until a stop is asked for.
package com.qiniu.pili.droid.shortvideo.util;

public abstract class StoppableTask implements Runnable {
    private volatile boolean stopRequested;
    private Thread thread;

    protected abstract String getTag();

    /**
     * Returns false while an earlier run of this task is still going.
     */
    public synchronized boolean startTask() {
        if (thread != null && thread.isAlive()) {
            return false;
        }
        stopRequested = false;
        thread = new Thread(this, getTag());
        thread.start();
        return true;
    }

    public void requestStop() {
        stopRequested = true;
    }

    public boolean isStopRequested() {
        return stopRequested;
    }
}
