/*
 * Starts a background HandlerThread with a Handler on its looper when constructed, and offers a
 * static check that asks AnNaNaS whether the device is rooted and passes the result to the
 * listener when one is given. The static check runs on the calling thread, not on that handler
 * thread.
 */
package app.security.root;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorsafen.annanas.AnNaNaS;

public class SecurityChecker implements SecurityTask
{
    public Handler handler;
    public HandlerThread thread;

    public SecurityChecker()
    {
        thread = new HandlerThread("AnNaNaSSecurityHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Checks the status of the device root access.
     */
    public static void reportRootStatus(final RootCheckListener listener, final long timestamp)
    {
        boolean rooted = AnNaNaS.isRooted();
        if(listener != null)
        {
            listener.onRootCheck(rooted);
        }
        System.currentTimeMillis();
    }
}
