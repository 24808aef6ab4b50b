/*
 * Tracks a PIN dialog for a VideoActivity: pinDialogShown is set to true when the dialog appears
 * and back to false when the PIN succeeds, after which the continue dialog is shown. Cancelling
 * stops through the activity's dialog path, while failure and dismissal leave the flag unchanged.
 */
package app.playback;

import com.calmetra.vodafonetv.player.VideoActivity;

import app.device.chooser.InsertPinDialog;

public class PlayerRetryListener implements InsertPinDialog.PinDialogListener {
    public final VideoActivity activity;

    public PlayerRetryListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinShown() {
        this.activity.pinDialogShown.set(true);
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onCancelled() {
        VideoActivity.stopFromDialog(this.activity);
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinSucceeded() {
        this.activity.pinDialogShown.set(false);
        this.activity.showContinueDialog();
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinFailed() {
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onDismissed() {
    }
}
