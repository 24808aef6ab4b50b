package app.device.chooser;

/**
 * Dismisses the feedback dialog once the success dialog's action is triggered.
 */

public class FeedbackDismissListener implements AlertDialogFragment.DismissCallback {
    /**
     * Dismissed again when the success dialog closes, even if it already closed itself.
     */
    public final FeedbackDialog dialog;

    public FeedbackDismissListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onDismissed() {
        dialog.dismiss();
    }
}
