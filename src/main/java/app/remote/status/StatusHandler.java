package app.remote.status;

import android.os.Handler;
import android.os.Message;

import com.calmetra.remotesdk.model.RemoteStatus;

/**
 * Posts the held status when its delayed message arrives; the message contents are ignored.
 */
public class StatusHandler extends Handler
{
    public RemoteStatus status = null;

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
