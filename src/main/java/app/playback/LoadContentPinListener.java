/*
 * Handles the PIN dialog shown before content loads in a VideoActivity. Cancelling goes through
 * the activity's stop-from-dialog path, and a correct PIN schedules the playback timeout before
 * continuing. Shown, failed and dismissed events are ignored.
 */
package app.playback;

import com.calmetra.vodafonetv.player.VideoActivity;

import app.device.chooser.InsertPinDialog;

public class LoadContentPinListener implements InsertPinDialog.PinDialogListener {
    public final VideoActivity activity;

    public LoadContentPinListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinShown() {
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onCancelled() {
        VideoActivity.stopFromDialog(this.activity);
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinSucceeded() {
        VideoActivity.schedulePlaybackTimeout(this.activity);
        // Downloaded assets load bookmarks and recommendations instead of starting playback
        // directly. A null asset takes the startPlayback branch.
        if (this.activity.asset != null && this.activity.asset.isADownload()) {
            this.activity.loadBookmarksAndRecommendations();
        } else {
            this.activity.startPlayback();
        }
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onPinFailed() {
    }

    @Override // app.device.chooser.InsertPinDialog.PinDialogListener
    public void onDismissed() {
    }
}
