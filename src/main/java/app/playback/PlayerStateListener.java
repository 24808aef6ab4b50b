/*
 * Tracks a PIN dialog for a VideoActivity the same way as the retry listener, raising
 * pinDialogShown when it appears and clearing it on success. Here, however, a correct PIN calls
 * resumePlayback(false) instead of showing the continue dialog. Cancelling uses the
 * stop-from-dialog path; failure and dismissal leave the flag unchanged.
 */
package app.playback;

import com.calmetra.vodafonetv.player.VideoActivity;

import app.device.chooser.InsertPinDialog;

public class PlayerStateListener implements InsertPinDialog.PinDialogListener {
    public final VideoActivity activity;

    public PlayerStateListener(VideoActivity activity) {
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
        this.activity.resumePlayback(false);
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinFailed() {
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onDismissed() {
    }
}
