/*
 * Timer task that, on each run, sends the controller a Load playback event paired with the
 * controller's current state as read at that moment.
 */
package app.access;

import android.util.Pair;

import app.model2.PlaybackEvent;

import java.util.TimerTask;

public class LoadTimerTask extends TimerTask {
    public final PlaybackController playbackController;

    public LoadTimerTask(PlaybackController controller) {
        this.playbackController = controller;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        this.playbackController.dispatchEvent(new Pair<>(PlaybackEvent.Load, this.playbackController.currentState));
    }
}
