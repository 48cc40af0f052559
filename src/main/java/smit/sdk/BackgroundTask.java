/*
 * Runs a task's doInBackground on whichever thread calls run, then posts the task to a Handler on
 * the main looper, which calls onPostExecute there. A per-task AtomicInteger orders this: 1 is
 * ready, 2 is running and 4 is finished, and isCancelled is true only at 8.
 */
package smit.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台任务线程类
 */
public abstract class BackgroundTask implements Runnable {
    private static ResultHandler handler = null;

    static {
        handler = new ResultHandler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // compareAndSet lets run do the work only once; later or concurrent calls return at once.
        if (state.compareAndSet(1, 2)) {
            worker = Thread.currentThread();
            doInBackground();
            handler.obtainMessage(1, this).sendToTarget();
        }
    }

    public abstract void doInBackground();

    public abstract void onPostExecute(boolean isCanceled);

    public boolean isCancelled() {
        return state.get() == 8;
    }

    private AtomicInteger state = new AtomicInteger(1);
    private Thread worker;

    static class ResultHandler extends Handler {
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message inputMessage) {
            BackgroundTask task = (BackgroundTask) inputMessage.obj;
            switch (inputMessage.what) {
                case 1:
                    // Cancellation is read before the state is set to 4, because setting 4 would
                    // overwrite an 8.
                    boolean isCancelled = task.isCancelled();
                    task.state.set(4);
                    task.onPostExecute(isCancelled);
            }
        }
    }
}
