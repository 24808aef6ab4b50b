/*
 * Timer task that sends the controller a Position event with its current state on each run. It
 * does this only while that state reports playing; otherwise the tick does nothing.
 */
package app.access;

import android.util.Pair;

import app.model2.PlaybackEvent;

import java.util.TimerTask;

public class PositionTimerTask extends TimerTask {
    public final PlaybackController playbackController;

    public PositionTimerTask(PlaybackController controller) {
        this.playbackController = controller;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        PlaybackController controller = this.playbackController;
        if (controller.currentState.isPlaying) {
            this.playbackController.dispatchEvent(new Pair<>(PlaybackEvent.Position, controller.currentState));
        }
    }
}
