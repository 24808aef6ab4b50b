/*
 * Sends a volume change to the companion on execute. A key event is forwarded as is; otherwise the
 * numeric volume from the second constructor is applied.
 */
package app.remote.request;

import android.view.KeyEvent;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;

public class VolumeActionRequest extends BaseRequest {

    public KeyEvent keyEvent;
    /**
     * Stays 0 when built with a key event, in which case it is ignored.
     */
    public double volume = 0;

    public VolumeActionRequest(String sessionKey, KeyEvent keyEvent) {

        super(sessionKey, "VolumeActionRequest");

        this.keyEvent = keyEvent;
    }

    public VolumeActionRequest(String sessionKey, double volume) {

        super(sessionKey, "VolumeActionRequest");

        this.volume = volume;
    }

    @Override
    public void prepareRequest() {
    }

    @Override
    public void execute() {

        super.execute();

        // Without a key event the given volume value is applied directly
        if (keyEvent == null) {
            CompanionManager.getInstance().castVolumeAction(volume);
        } else {
            CompanionManager.getInstance().volumeAction(keyEvent);
        }
    }
}
