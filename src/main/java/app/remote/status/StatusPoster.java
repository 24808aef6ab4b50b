/*
 * Created by StatusHandler.postDelayed and run on the main thread, it builds a StatusHandler bound
 * to that thread's looper, stores it as the pending handler so a newer status can cancel it, and
 * schedules message 666 after delayMillis.
 */
package app.remote.status;

import com.calmetra.remotesdk.model.RemoteStatus;

public final class StatusPoster implements Runnable
{
    public final int delayMillis;
    public final RemoteStatus status;

    public StatusPoster(final int delayMillis, final RemoteStatus status)
    {
        this.delayMillis = delayMillis;
        this.status = status;
    }

    @Override
    public void run()
    {
        StatusHandler handler = new StatusHandler();
        StatusHandler.pending = handler;
        handler.status = status;
        handler.sendEmptyMessageDelayed(666, delayMillis);
    }
}
