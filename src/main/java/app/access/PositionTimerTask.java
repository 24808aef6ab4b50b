package app.access;

import android.util.Pair;

import app.model2.PlaybackEvent;

import java.util.TimerTask;

/**
 * Timer task that reports the current playback position, but only while the controller state says
 * it is playing.
 */
public class PositionTimerTask extends TimerTask {
    public final PlaybackController timerTask;

    public PositionTimerTask(PlaybackController timerTask2) {
        this.timerTask = timerTask2;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        PlaybackController timerTask2 = this.timerTask;
        // Paused or stopped playback sends nothing, so position events stop without cancelling the
        // timer.
        if (timerTask2.currentState.isPlaying) {
            this.timerTask.dispatchEvent(new Pair<>(PlaybackEvent.Position, timerTask2.currentState));
        }
    }
}
