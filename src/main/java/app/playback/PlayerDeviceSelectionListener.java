/*
 * Reacts to a ChooseDeviceDialog result for a VideoActivity. Confirming starts casting with both
 * flags false, and cancelling shows the device connection error.
 */
package app.playback;

import com.calmetra.vodafonetv.player.VideoActivity;

import app.device.chooser.ChooseDeviceDialog;

public class PlayerDeviceSelectionListener implements ChooseDeviceDialog.DeviceSelectionListener {
    public final VideoActivity activity;

    public PlayerDeviceSelectionListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override // app.device.chooser.ChooseDeviceDialog.DeviceSelectionListener
    public void onConfirmed() {
        VideoActivity.startCastingFromActivity(this.activity, false, false);
    }

    @Override // app.device.chooser.ChooseDeviceDialog.DeviceSelectionListener
    public void onCancelled() {
        this.activity.showDeviceConnectionError();
    }
}
