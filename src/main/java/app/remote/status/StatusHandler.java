package app.remote.status;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calmetra.remotesdk.model.RemoteStatus;

/**
 * Posts the held status when its delayed message arrives; the message contents are ignored.
 */
public class StatusHandler extends Handler
{
    public RemoteStatus status = null;

    /** The handler holding the status that waits to be posted, set by StatusPoster. */
    public static StatusHandler pending;

    /** Drops the status that waits to be posted, if there is one. */
    public static void cancelPending()
    {
        if (pending != null)
        {
            cancelPending(pending);
        }
    }

    /** Replaces any waiting status with this one, posted after delayMillis from the main thread. */
    public static void postDelayed(int delayMillis, RemoteStatus status)
    {
        cancelPending();
        new Handler(Looper.getMainLooper()).post(new StatusPoster(delayMillis, status));
    }

    /**
     * Removes only pending 666 messages; a status already delivered is not recalled.
     */
    public static void cancelPending(StatusHandler sh)
    {
        sh.removeMessages(666);
    }

    @Override
    public void handleMessage(final Message msg)
    {
        RemoteAnalytics.postRemoteStatus(status);
    }
}
