/*
 * Handles the two buttons of an alert in a VideoActivity. The pressed button is identified by the
 * string resource id stored in the view's tag.
 */
package app.playback;

import android.view.View;

import com.ixvoza.vtv.nz.R;
import com.calmetra.vodafonetv.player.VideoActivity;

import app.device.chooser.AlertDialogFragment;
import app.playback.model.PlaybackMode;

/**
 * Click listener for the dialog's yes and cancel buttons.
 */
public class SeekDialogClickListener implements View.OnClickListener {
    public final VideoActivity activity;

    public SeekDialogClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AlertDialogFragment.dismissIfShowing(this.activity.getSupportFragmentManager());
        // The dialog is already dismissed at this point. The tag must be an Integer, since a
        // missing tag throws during unboxing, and an id matching neither button does nothing
        // further.
        int resId = ((Integer) view.getTag()).intValue();
        // Yes switches playout to LIVE, marks the state SEEKING_STOPPED and reloads the content.
        if (resId == R.string.common_button_yes) {
            this.activity.playerViewModel.setPlayoutId(PlaybackMode.LIVE);
            this.activity.setPlayerStateName("SEEKING_STOPPED");
            this.activity.loadContent();
        } else if (resId == R.string.common_button_text_cancel) {
            VideoActivity.setPlayerState(this.activity, false, "ERROR");
        }
    }
}
