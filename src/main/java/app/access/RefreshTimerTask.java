package app.access;

import app.model.RefreshEvent;

import java.util.TimerTask;

/**
 * Posts a RefreshEvent each time the timer fires. The scheduler argument is not kept.
 */
public class RefreshTimerTask extends TimerTask {
    public RefreshTimerTask(RefreshScheduler scheduler) {
    }

    @Override
    public void run() {
        EventDispatcher.postEvent(new RefreshEvent());
    }
}
