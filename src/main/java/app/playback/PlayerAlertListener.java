/*
 * Handles a PIN dialog for a VideoActivity: success clears pinDialogShown and then shows either
 * the stored alert or the continue dialog. Cancelling stops through the activity's dialog path.
 * Unlike the retry and state listeners, this one never sets pinDialogShown to true.
 */
package app.playback;

import com.calmetra.vodafonetv.player.VideoActivity;

import app.device.chooser.InsertPinDialog;

public class PlayerAlertListener implements InsertPinDialog.PinDialogListener {
    public final VideoActivity activity;

    public PlayerAlertListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onCancelled() {
        VideoActivity.stopFromDialog(this.activity);
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinSucceeded() {
        this.activity.pinDialogShown.set(false);
        // The stored alert is shown only when it exists and is not already added. Otherwise the
        // continue dialog is shown in its place.
        if (this.activity.alertDialog == null || this.activity.alertDialog.isAdded()) {
            this.activity.showContinueDialog();
        } else {
            this.activity.alertDialog.show(this.activity.getSupportFragmentManager(), "AppAlertDialog");
        }
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinShown() {
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinFailed() {
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onDismissed() {
    }
}
