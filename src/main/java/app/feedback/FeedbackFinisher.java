/*
 * Dialog dismiss callback that finishes the feedback activity it was built with when onDismissed
 * runs, so dismissing the alert also closes that screen.
 */
package app.feedback;

import app.device.chooser.AlertDialogFragment;

import com.calmetra.vodafonetv.feedback.FeedbackActivity;

public class FeedbackFinisher implements AlertDialogFragment.DismissCallback {

    public final FeedbackActivity activity;

    public FeedbackFinisher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed() {
        activity.finish();
    }
}
