/*
 * Records that the parental PIN was unlocked. If the unlock came from settings, it stores a
 * boolean flag. Otherwise it stores the current synchronized time as the unlock timestamp, both in
 * storage and on the shared ParentalSettings. execute then reports a PinStateResult whose second
 * flag is false if a step threw.
 */
package app.auth.login;

import app.access.AccessControlManager;
import app.access.ParentalSettings;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.content.merge.TokenRequest;
import app.network.result.kaltura.PinStateResult;

public class SetPinOnCooldownRequest
        extends TokenRequest {

    /**
     * Chooses which record is written: the settings flag when true, the timestamp otherwise.
     */
    public boolean fromSettings;

    public SetPinOnCooldownRequest(String screenContext, boolean fromSettings) {
        super(screenContext, "SetPinOnCooldownRequest");
        this.fromSettings = fromSettings;
    }

    @Override
    public void prepareRequest() {
        postError(new PinStateResult(false, false), lastError);
    }

    @Override
    public void execute() {
        super.execute();
        try {
            if (fromSettings) {
                StorageHolder
                        .getStorage()
                        .saveSettingObject("key_settings_pin_unlocked_on_settings", Boolean.TRUE);
            } else {
                // One startTime value goes to both storage and the in-memory parental state, so
                // the two agree.
                final long startTime = TimeSync.getTimeCache().currentMillis();
                ParentalSettings parentalState = AccessControlManager.getInstance().parentalState;
                StorageHolder
                        .getStorage()
                        .saveSettingObject("key_settings_parental_unlocking_timestamp", startTime);
                parentalState.parentalUnlockTimestamp = startTime;
            }

            postEvent(new PinStateResult(true, true));
        } catch (Exception ignored) {
            // Exceptions are swallowed and turned into a result, so the caller always gets an
            // event from this step.
            postEvent(new PinStateResult(true, false));
        }
    }
}
