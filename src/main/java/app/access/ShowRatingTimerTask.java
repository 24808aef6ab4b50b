package app.access;

import app.model.ShowRatingEvent;

import java.util.TimerTask;

/**
 * Posts a ShowRatingEvent each time the timer fires. The manager argument is not kept.
 */
public class ShowRatingTimerTask extends TimerTask {
    public ShowRatingTimerTask(RatingManager manager) {
    }

    @Override
    public void run() {
        EventDispatcher.postEvent(new ShowRatingEvent());
    }
}
