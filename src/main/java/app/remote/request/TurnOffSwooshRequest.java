/*
 * Controls the companion connection on execute: true asks CompanionManager to resume or stop, and
 * false forces a disconnect.
 */
package app.remote.request;

import app.access.CompanionManager;
import app.content.merge.BaseRequest;

public class TurnOffSwooshRequest extends BaseRequest {

    public boolean enabled = false;

    public TurnOffSwooshRequest(String sessionKey, boolean enabled) {

        super(sessionKey, "TurnOffSwooshRequest");

        this.enabled = enabled;
    }

    @Override
    public void prepareRequest() {
    }

    @Override
    public void execute() {

        super.execute();

        // The flag chooses between the two companion calls; no other state is read.
        if (enabled) {
            CompanionManager.getInstance().resumeOrStop();
        } else {
            CompanionManager.getInstance().forceDisconnect();
        }
    }
}
