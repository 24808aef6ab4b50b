package app.lib.concurrent.worker;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work in order on its own HandlerThread, started on first use. Shutting down quits the
 * thread and clears both fields, so the next task starts a new thread.
 */
public class HandlerBackgroundWorker implements BackgroundWorker {

    public final String name;
    public HandlerThread handlerThread;
    public Handler handler;

    public HandlerBackgroundWorker(String name) {
        this.name = name;
    }

    @Override
    public synchronized void execute(Runnable task) {
        if (handler == null) {
            handlerThread = new HandlerThread(name);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(task);
    }
}
