/*
 * Runs one Runnable after a countdown on a Handler; pause cancels it and keeps only the unspent
 * time, so the next start posts the remainder.
 */
package dorsafen.nmp.sdk.caption;

import android.os.Handler;

public class CaptionTimer {
    public Handler mHandler = new Handler();
    public Runnable mRunnable = null;
    public long mStartTime = 0;
    public long mTimeRemaining = 0;

    public CaptionTimer(Runnable runnable) {
        mRunnable = runnable;
    }
    
    public void cancel() {
        mHandler.removeCallbacks(mRunnable);
    }
    
    public void pause() {
        cancel();
        // Example: with a duration of 5000 ms, pausing 2000 ms after start leaves 3000 ms.
        mTimeRemaining -= (System.currentTimeMillis() - mStartTime);
    }
    
    public void setDuration(long duration, boolean restart) {
        mTimeRemaining = duration;
        
        if (restart) {
            cancel();
            start();
        }
    }
    
    public void start() {
        mHandler.postDelayed(mRunnable, mTimeRemaining);
        // Recorded so pause can measure the elapsed time.
        mStartTime = System.currentTimeMillis();
    }
}
