package app.login.ui;

import com.calmetra.vodafonetv.abstracts.AbstractActivity;

import java.util.TimerTask;

/**
 * Timer task that asks the activity to show its rating dialog.
 */
public class RatingDialogTask extends TimerTask
{
    public final AbstractActivity activity;

    /**
     * Holds the activity strongly until the timer drops the task.
     */
    public RatingDialogTask( final AbstractActivity activity )
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.showRatingDialog();
    }
}
